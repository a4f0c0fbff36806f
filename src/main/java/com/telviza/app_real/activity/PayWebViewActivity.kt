/*
 * Opens a url in a bare WebView. start puts the url in the "url" extra and launches this screen
 * from the application context, and initView reads it back when BaseActivity's onCreate calls it.
 */
package com.telviza.app_real.activity

import android.content.Intent
import android.webkit.WebView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.telviza.common.ui.base.BaseActivity

/**
 * The pay page: a WebView on the url it was started with.
 */
class PayWebViewActivity : BaseActivity() {

    companion object {
        fun start(url: String) {
            val intent = Intent(Utils.getApp(), PayWebViewActivity::class.java)
            intent.putExtra("url", url)
            ActivityUtils.startActivity(intent)
        }
    }

    override fun initView() {
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setupContent() {
    }
}
