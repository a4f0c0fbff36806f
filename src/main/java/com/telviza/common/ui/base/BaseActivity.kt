/*
 * onCreate calls initView and then setupContent, after super.onCreate, so subclasses build their
 * views there. showLoading and hideLoading both hop to the UI thread, so any thread may call them.
 * The dialog is made lazily and is not cancelable, and hideLoading drops it, so the next show
 * builds a new one.
 */
package com.telviza.common.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import widget.LoadingDialog

/**
 * Base screen: builds the view in onCreate and shows a loading dialog on demand.
 */
abstract class BaseActivity : FragmentActivity() {

    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setupContent()
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }

    abstract fun initView()

    abstract fun setupContent()

    fun showLoading() {
        runOnUiThread {
            val dialog = loadingDialog ?: LoadingDialog(this).also {
                loadingDialog = it
                it.setCancelable(false)
            }
            if (!dialog.isShowing) dialog.show()
        }
    }

    fun hideLoading() {
        runOnUiThread {
            loadingDialog?.let { if (it.isShowing) it.dismiss() }
            loadingDialog = null
        }
    }
}
