/*
 * Feeds the onboarding ViewPager2 one page per PagerData: createFragment packs the page's string
 * and drawable resource ids into the fragment's arguments under the keys title and image, and
 * OnboardingPageFragment reads them back under the same keys. initData sets the views that
 * initView looked up, so initView has to run first or the lateinit fields throw.
 */
package adapter

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telviza.app_real.R
import common.ui.base.BaseFragment
import data.PagerData

class OnboardingPagerAdapter(
    activity: FragmentActivity,
    private val pages: List<PagerData>,
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = OnboardingPageFragment().apply {
        arguments = Bundle().apply {
            putInt("title", pages[position].title)
            putInt("image", pages[position].image)
        }
    }
}

class OnboardingPageFragment : BaseFragment(R.layout.onboarding_page) {
    private lateinit var title: TextView
    private lateinit var image: ImageView

    override fun initView() {
        title = requireView().findViewById(R.id.pageTitle)
        image = requireView().findViewById(R.id.pageImage)
    }

    override fun initData() {
        title.setText(requireArguments().getInt("title"))
        image.setImageResource(requireArguments().getInt("image"))
    }
}
