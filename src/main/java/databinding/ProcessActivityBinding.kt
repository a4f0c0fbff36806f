/*
 * Looks up the process_activity views. inflate inflates the layout without a parent, and each
 * field finds its view by id once, when the binding is built, so the layout needs all four ids.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.telviza.app_real.R

/**
 * View binding of layout process_activity.
 */
class ProcessActivityBinding private constructor(val root: View) {
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    val nextText: TextView = root.findViewById(R.id.nextText)
    val skipView: View = root.findViewById(R.id.skipView)
    val nextView: View = root.findViewById(R.id.nextView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ProcessActivityBinding(inflater.inflate(R.layout.process_activity, null, false))
    }
}
