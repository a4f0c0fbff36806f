// Stand-in for the ad mediation SDK's native ad slot and option helper (an outside ad service,
// not rebuilt): the builders take the settings and drop them.
package com.bytedance.msdk.api.v2.slot

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions

object GMAdOptionUtil {
    fun getGMAdSlotGDTOption() = GMAdSlotGDTOption.Builder()

    fun getGMAdSlotBaiduOption() = GMAdSlotBaiduOption.Builder()

    fun getAdmobNativeAdOptions() = GMAdmobNativeAdOptions()
}

class GMAdSlotNative {
    class Builder {
        fun setGMAdSlotBaiduOption(option: GMAdSlotBaiduOption) = this
        fun setGMAdSlotGDTOption(option: GMAdSlotGDTOption) = this
        fun setAdmobNativeAdOptions(options: GMAdmobNativeAdOptions) = this
        fun setAdStyleType(type: Int) = this
        fun setImageAdSize(width: Int, height: Int) = this
        fun setAdCount(count: Int) = this
        fun setBidNotify(notify: Boolean) = this
        fun build() = GMAdSlotNative()
    }
}
