package com.telviza.app_real.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * Stand-in for the camera screen, which belongs to the larger program and drives the camera
 * device: it only receives the "type" and "url" extras that start() sends.
 */
class RealCameraActivity : FragmentActivity() {

    companion object {
        fun start(type: Int, url: String) {
            val intent = Intent(Utils.getApp(), RealCameraActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("url", url)
            ActivityUtils.startActivity(intent)
        }
    }
}
