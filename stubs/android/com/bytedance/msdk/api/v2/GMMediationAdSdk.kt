// Stand-in for the ad mediation SDK, an outside ad service that is not rebuilt here: it loads no
// ads and only keeps the preload requests it is given.
package com.bytedance.msdk.api.v2

import android.app.Activity
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative

class GMPreloadRequestInfo(val adSlot: GMAdSlotNative, val primeRitList: List<String>)

object GMMediationAdSdk {
    val preloadRequests = ArrayList<GMPreloadRequestInfo>()

    fun preload(activity: Activity, requests: List<GMPreloadRequestInfo>, parallelNum: Int, requestIntervalS: Int) {
        preloadRequests.addAll(requests)
    }
}
