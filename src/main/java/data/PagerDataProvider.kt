/*
 * Defines the onboarding pages. PagerData pairs a string resource with a drawable resource, and
 * getPages returns the three pages in display order for OnboardingPagerAdapter to turn into one
 * fragment each.
 */
package data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telviza.app_real.R

/**
 * One onboarding page: its title and its picture.
 */
data class PagerData(@StringRes val title: Int, @DrawableRes val image: Int)

object PagerDataProvider {
    fun getPages(): List<PagerData> = listOf(
        PagerData(R.string.new_process_activity_first, R.drawable.onboarding_page_1),
        PagerData(R.string.new_process_activity_second, R.drawable.onboarding_page_2),
        PagerData(R.string.new_process_activity_third, R.drawable.onboarding_page_3),
    )
}
