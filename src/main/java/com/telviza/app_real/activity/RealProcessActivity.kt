/*
 * Runs a swipeable onboarding guide and sends the user to a payment web page when they skip,
 * finish or drag past the last page. setupContent wires the pager, the page-change callback and
 * the skip and next buttons, logs page views and clicks, and then starts a native ad preload. The
 * activity's dispatchTouchEvent records the drag direction in shared fields before the pager sees
 * each event, so the scroll-state callback can tell a forward drag on the last page apart from a
 * backward one. Every exit goes through jumpToPayPage, which also closes this activity.
 */
package com.telviza.app_real.activity

import adapter.OnboardingPagerAdapter
import display.DisplayUtils
import analytics.Analytics
import utils.KeyValueStore
import databinding.ProcessActivityBinding
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import data.PagerDataProvider
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption
import com.telviza.app_real.R
import com.telviza.common.ui.base.BaseActivity

class RealProcessActivity : BaseActivity() {


    /**
     * Captured once, when the activity instance is constructed.
     */
    private var startTimeMillis: Long = System.currentTimeMillis()

    /**
     * Set only during ACTION_MOVE and reset to false at the start of every other touch event, so
     * it is true only while a forward drag is in progress.
     */
    private var swipingForward = false

    private var touchStartX = 0f

    /**
     * The first read inflates the layout and sets it as the content view, so no view exists before
     * that read.
     */
    val binding: ProcessActivityBinding by lazy(ProcessBindingInflater(this))

    // ==================== 策略跳转方法 ====================
    /**
     * 跳转到支付页面（根据策略选择）
     */
    private fun jumpToPayPage() {
        // The stored boolean picks which stored URL key to read, so both keys must be filled for
        // either strategy to work.
        val url: String = if (KeyValueStore.get().getBoolean("isStrategyA")) {
            KeyValueStore.get().getString("isPayUrlA")
        } else {
            KeyValueStore.get().getString("isPayUrlB")
        }
        PayWebViewActivity.start(url)
        // Closing this activity after starting the pay page means Back does not return to the
        // guide.
        finish()
    }

    // ==================== UI 方法 ====================

    override fun initView() {

    }

    override fun setupContent() {
        val customizeProcessAdapter =
            OnboardingPagerAdapter(this, PagerDataProvider.getPages())

        binding.viewPager.adapter = customizeProcessAdapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The pager is moved to item 0 without animation before the callback is registered, so the
        // first page view is logged directly below rather than by onPageSelected.
        binding.viewPager.setCurrentItem(0, false)
        binding.viewPager.offscreenPageLimit = 1
        val page: String = resources.getString(R.string.new_process_activity_first)
        Analytics.trackPageView(page)
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                val currentItem: Int = binding.viewPager.currentItem
                // Item 2 is the last page, so a forward drag there counts as finishing the guide;
                // a backward drag on the same page leaves swipingForward false and does nothing.
                if (currentItem == 2 && swipingForward && state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    jumpToPayPage()
                }
            }


            override fun onPageSelected(position: Int) {
                val page: String
                when (position) {
                    0 -> {
                        binding.nextText.text = resources.getString(R.string.process_next)
                        page = resources.getString(R.string.new_process_activity_first)
                    }

                    1 -> {
                        binding.nextText.text = resources.getString(R.string.process_next)
                        page = resources.getString(R.string.new_process_activity_second)
                    }

                    else -> {
                        binding.nextText.text = resources.getString(R.string.process_done)
                        page = resources.getString(R.string.new_process_activity_third)
                    }
                }
                Analytics.trackPageView(page)
            }
        })
        binding.skipView.setOnClickListener {
            jumpToPayPage()
            // The label names the page that was showing when skip was tapped.
            val plugin = when (binding.viewPager.currentItem) {
                0 -> "新人引导页第一页"
                1 -> "新人引导页第二页"
                else -> "新人引导页第三页"
            }
            Analytics.trackClick(plugin, "跳过")
        }
        binding.nextView.setOnClickListener {
            when (binding.viewPager.currentItem) {
                0 -> {
                    Analytics.trackClick("新人引导页第一页", "下一步")
                    binding.viewPager.setCurrentItem(1, true)
                }

                1 -> {
                    Analytics.trackClick("新人引导页第二页", "下一步")
                    binding.viewPager.setCurrentItem(2, true)
                }

                else -> {
                    Analytics.trackClick("新人引导页第三页", "下一步")
                    jumpToPayPage()
                }
            }
        }
        preloadNativeAd()
    }

    private fun preloadNativeAd() {
        //广告预加载
        val logoLayoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(applicationContext, 13f),
                Gravity.CENTER
            )
        // The ad logo spans the full width at a height of 13 dp, centred.
        val gdtOptionBuilder: GMAdSlotGDTOption.Builder =
            GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoLayoutParams)

        val nativeAdSlot: GMAdSlotNative =
            GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(DisplayUtils.screenWidth(applicationContext), 340)
                .setAdCount(3)
                .setBidNotify(true)
                .build()

        val unitIdList: MutableList<String> = ArrayList()
        unitIdList.add("YOUR_AD_UNIT_ID")
        // The single slot and the one-entry unit list are wrapped into one request, which is
        // passed as a one-item list.
        val preLoadRequestInfo = GMPreloadRequestInfo(nativeAdSlot, unitIdList)
        val preLoadRequestInfos: MutableList<GMPreloadRequestInfo> = ArrayList()
        preLoadRequestInfos.add(preLoadRequestInfo)

        //预加载广告
        GMMediationAdSdk.preload(this, preLoadRequestInfos, 2, 2)
    }

    companion object {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Cleared on every event, so ACTION_DOWN, ACTION_UP and other actions leave it false. For
        // example, a down at x=300 and a move to x=250 give -50, so the flag is true.
        swipingForward = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> touchStartX = ev.x
            MotionEvent.ACTION_MOVE -> swipingForward = (ev.x - touchStartX) <= 0
        }
        // The flag is set before super passes the event to the pager, so it is current when the
        // scroll-state callback runs.
        return super.dispatchTouchEvent(ev)
    }
}
