/*
 * Base fragment that inflates the given layout and runs initView and then initData once the view
 * exists, while tracking view-created and visible flags across the lifecycle. It keeps the host
 * activity from onCreate and owns one lazily built loading dialog. showLoading and dismissLoading
 * drive that dialog on the UI thread, and it is dismissed when the view is destroyed.
 */
package common.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import utils.Logger
import widget.LoadingDialog

abstract class BaseFragment(@LayoutRes private val layoutRes: Int) : Fragment(layoutRes) {

    private var _rootView: View? = null
    private var resumed: Boolean = false
    private lateinit var activityContext: FragmentActivity
    private var loadingDialog: LoadingDialog? = null
    private var viewCreated = false
    private var visible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host context must be a FragmentActivity, and setting the lateinit field here lets
        // requireActivityContext work from onCreate onward.
        setActivityContext(context as FragmentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        initView()
        initData()
        resetState()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        visible = true
        resetState()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        visible = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _rootView = null
        dismissDialog()
    }

    /**
     * 初始化需要重置状态
     */
    private fun resetState() {
        // Both flags are cleared only when both are set. For example, after onViewCreated sets
        // viewCreated, the following onResume sets visible and then leaves both false.
        if (viewCreated && visible) {
            viewCreated = false
            visible = false
        }
    }

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 获取界面Activity
     */
    protected fun requireActivityContext(): FragmentActivity {
        return activityContext
    }

    private fun setActivityContext(activity: FragmentActivity) {
        activityContext = activity
    }

    /**
     * 激活加载动画
     */
    fun showLoading() {
        // Posting to the UI thread lets callers invoke this from background threads.
        requireActivityContext().runOnUiThread { showDialog() }
    }

    /**
     * 关闭加载动画
     */
    fun dismissLoading() {
        requireActivityContext().runOnUiThread { dismissDialog() }
    }

    /**
     * 加载动画
     */
    private fun showDialog() {
        try {
            val dialog = loadingDialog
                ?: LoadingDialog(requireActivityContext()).also {
                    loadingDialog = it
                    it.window?.setDimAmount(0f)
                    it.setCancelable(false)
                    it.setCanceledOnTouchOutside(false)
                }
            if (!dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            // Dropping the cached dialog after a failure makes the next showLoading build a fresh
            // one.
            loadingDialog = null
            Logger.log(e.message)
        }

    }

    /**
     * 关闭加载动画
     */
    private fun dismissDialog() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // Clearing the reference means the next show builds a new dialog for the current activity
        // context.
        loadingDialog = null
    }

}
