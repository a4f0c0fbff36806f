// Stand-in for the ad mediation SDK's per-network options (an outside ad service, not rebuilt).
package com.bytedance.msdk.api.v2.slot.paltform

import android.widget.FrameLayout

class GMAdSlotGDTOption {
    class Builder {
        fun setNativeAdLogoParams(params: FrameLayout.LayoutParams) = this
        fun build() = GMAdSlotGDTOption()
    }
}

class GMAdSlotBaiduOption {
    class Builder {
        fun build() = GMAdSlotBaiduOption()
    }
}

class GMAdmobNativeAdOptions
