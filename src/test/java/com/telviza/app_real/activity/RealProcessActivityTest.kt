/*
 * Checks the onboarding screen: its three pages, the next button's text, and the page-view and
 * click logs. It also checks that skip, next on the last page, or a forward drag past the last
 * page each finish the screen and open the pay page. The stored isStrategyA flag selects whether
 * that page loads isPayUrlA or isPayUrlB. launch runs the main looper once after setup so posted
 * work has run.
 */
package com.telviza.app_real.activity

import adapter.OnboardingPageFragment
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.TextView
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.telviza.app_real.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.app
import testing.logged
import testing.store
import testing.waitUntil
import widget.LoadingDialog

@RunWith(RobolectricTestRunner::class)
class RealProcessActivityTest {

    @Before
    fun setUp() {
        // Strategy A is on and both pay urls are stored, so tests that change nothing expect url
        // A.
        store { it.putBoolean("isStrategyA", true).putString("isPayUrlA", "https://pay.test/a").putString("isPayUrlB", "https://pay.test/b") }
    }

    private fun launch(): RealProcessActivity =
        Robolectric.buildActivity(RealProcessActivity::class.java).setup().get().also { waitUntil { true } }

    /** The url the pay page that the onboarding screen started loads. */
    private fun payPageUrl(): String? {
        // The onboarding screen must have started the pay page; its intent is replayed to build
        // that page and read what its WebView loaded.
        val intent = shadowOf(app()).nextStartedActivity
        assertEquals(PayWebViewActivity::class.java.name, intent.component!!.className)
        val payPage = Robolectric.buildActivity(PayWebViewActivity::class.java, intent).setup().get()
        // PayWebViewActivity sets the WebView itself as its content, so the WebView is the content
        // frame's first child.
        return shadowOf(payPage.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
    }

    @Test
    fun onboardingShowsThreePagesAndPreloadsAds() {
        val activity = launch()
        val binding = activity.binding
        assertEquals(3, binding.viewPager.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.process_next), binding.nextText.text)
        assertTrue(logged("pageView page=" + activity.getString(R.string.new_process_activity_first)))
        // The last ad preload request is expected to list exactly one ad unit id.
        assertEquals(listOf("YOUR_AD_UNIT_ID"), GMMediationAdSdk.preloadRequests.last().primeRitList)

        // Each next click moves one page; on the last page the text turns to process_done.
        binding.nextView.performClick()
        assertEquals(1, binding.viewPager.currentItem)
        assertEquals(activity.getString(R.string.process_next), binding.nextText.text)
        binding.nextView.performClick()
        assertEquals(2, binding.viewPager.currentItem)
        assertEquals(activity.getString(R.string.process_done), binding.nextText.text)
        assertTrue(logged("pageView page=" + activity.getString(R.string.new_process_activity_third)))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun skipNextOnLastPageAndForwardDragLeaveForThePayPage() {
        val skipped = launch()
        skipped.binding.skipView.performClick()
        assertTrue(skipped.isFinishing)
        // The skip click is expected in the log with its plugin and button texts.
        assertTrue(logged("click plugin=新人引导页第一页 button=跳过"))
        assertEquals("https://pay.test/a", payPageUrl())

        val done = launch()
        done.binding.nextView.performClick()
        done.binding.nextView.performClick()
        // Runs the main looper so the move to the last page settles before the third click, which
        // finishes the screen.
        waitUntil { true }
        done.binding.nextView.performClick()
        assertTrue(done.isFinishing)
        assertTrue(logged("click plugin=新人引导页第三页 button=下一步"))
        assertEquals("https://pay.test/a", payPageUrl())

        val dragged = launch()
        dragged.binding.viewPager.setCurrentItem(2, false)
        waitUntil { true }
        val time = SystemClock.uptimeMillis()
        // Finger down at x 300, then moves to 250, 150 and 50: a 250 px drag to the left, a
        // forward swipe on the last page, which must finish the screen.
        dragged.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300f, 200f, 0))
        for (x in listOf(250f, 150f, 50f)) {
            dragged.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, 200f, 0))
        }
        assertTrue(dragged.isFinishing)
        assertEquals("https://pay.test/a", payPageUrl())
    }

    @Test
    fun payPageFollowsTheStoredStrategy() {
        store { it.putBoolean("isStrategyA", false) }
        launch().binding.skipView.performClick()
        assertEquals("https://pay.test/b", payPageUrl())

        // With nothing stored, skip still finishes the screen and the pay page gets an empty url.
        store { it.clear() }
        val activity = launch()
        activity.binding.skipView.performClick()
        assertTrue(activity.isFinishing)
        assertEquals("", payPageUrl())
    }

    @Test
    fun pagesShowTheirDataAndTheFragmentLoadingDialog() {
        val activity = launch()
        // By now ViewPager2 has created the first page's fragment, whose title is the first
        // PagerData string.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<OnboardingPageFragment>().first()
        val title = page.requireView().findViewById<TextView>(R.id.pageTitle)
        assertEquals(activity.getString(R.string.new_process_activity_first), title.text)

        // The fragment's loading dialog is expected to be a LoadingDialog that dismissLoading
        // hides.
        page.showLoading()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog && dialog.isShowing)
        page.dismissLoading()
        assertFalse(dialog.isShowing)
    }
}
