/*
 * Base ViewModel that runs a suspend block in viewModelScope and delivers its result to a LiveData
 * or a StateFlow. Any thrown error is turned into an ErrorResult on error, and loading is toggled
 * around the call.
 */
package common.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telviza.common.api.error.ErrorResult
import com.telviza.common.api.error.ErrorUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import utils.Logger

/**
 * ViewModel 基类，统一处理加载状态和异常。
 */
open class BaseViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<ErrorResult?>()

    /**
     * Sets value directly, so it must be called on the main thread.
     */
    protected fun showLoading() {
        loading.value = true
    }

    protected fun hideLoading() {
        loading.value = false
    }

    fun postError(errorResult: ErrorResult?) {
        error.value = errorResult
    }

    /**
     * 协程异步加载，自动处理异常，成功后通过 LiveData 返回结果。
     */
    protected fun <T> launch(
        block: suspend CoroutineScope.() -> T,
        liveData: MutableLiveData<T>,
        showLoading: Boolean = false,
        throwError: Boolean = true
    ) {
        if (showLoading) this.showLoading()
        viewModelScope.launch {
            try {
                val result = block()
                // viewModelScope dispatches on the main thread, which is why value can be assigned
                // here rather than posted.
                liveData.value = result
            } catch (t: Throwable) {
                Logger.log("请求异常>>" + t.message)
                val errorResult = ErrorUtil.getError(t)
                // The show flag carries throwError along with the error to observers of error.
                errorResult.show = throwError
                postError(errorResult)
            } finally {
                // This runs after success and after failure, even when showLoading was false, so
                // loading receives false after every call.
                hideLoading()
            }
        }
    }

    /**
     * 协程异步加载，自动处理异常，成功后通过 Flow 返回结果。
     */
    protected fun <T> launchFlow(
        block: suspend CoroutineScope.() -> T,
        flow: MutableStateFlow<T>,
        showLoading: Boolean = false,
        throwError: Boolean = true
    ) {
        if (showLoading) this.showLoading()
        viewModelScope.launch {
            try {
                val result = block()
                // A StateFlow ignores a value equal to its current one, so an identical result
                // emits nothing new to collectors.
                flow.value = result
            } catch (t: Throwable) {
                Logger.log("请求异常>>" + t.message)
                val errorResult = ErrorUtil.getError(t)
                errorResult.show = throwError
                postError(errorResult)
            } finally {
                hideLoading()
            }
        }
    }
}
