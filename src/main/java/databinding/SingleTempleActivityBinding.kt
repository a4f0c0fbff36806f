/*
 * Looks up the single_temple_activity views. inflate inflates the layout without a parent, and
 * each field finds its view by id once at construction; imageView is a zoomable PhotoView.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.github.chrisbanes.photoview.PhotoView
import com.telviza.app_real.R

/**
 * View binding of layout single_temple_activity.
 */
class SingleTempleActivityBinding private constructor(val root: View) {
    val closeView: View = root.findViewById(R.id.closeView)
    val imageClickArea: View = root.findViewById(R.id.imageClickArea)
    val imageView: PhotoView = root.findViewById(R.id.imageView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            SingleTempleActivityBinding(inflater.inflate(R.layout.single_temple_activity, null, false))
    }
}
