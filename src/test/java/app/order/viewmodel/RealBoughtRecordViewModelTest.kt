/*
 * Drives RealBoughtRecordViewModel against the user info in storage and the orders served at
 * order.base.url. A successful loadOrders fills orders, and each kind of failure fills error with
 * show set while orders stays null; every check ends with loading false. A small BaseViewModel
 * subclass checks launchFlow directly: the block's value goes into the given flow, and a thrown
 * exception's message goes into error. Results arrive from other threads, so each step waits with
 * waitUntil.
 */
package app.order.viewmodel

import com.telviza.common.api.error.ErrorResult
import com.telviza.common.api.error.ErrorUtil
import common.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.store
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class RealBoughtRecordViewModelTest {

    /**
     * Uses a fresh model each call, so an error left by an earlier load cannot satisfy the wait.
     */
    private fun loadOrdersError(): ErrorResult {
        val model = RealBoughtRecordViewModel()
        model.loadOrders()
        waitUntil { model.error.value != null }
        assertNull(model.orders.value)
        assertEquals(false, model.loading.value)
        assertTrue(model.error.value!!.show)
        return model.error.value!!
    }

    @Test
    fun loadsTheStoredUsersOrders() {
        store { it.putString("user_info", """{"userId":"u1001"}""") }
        val model = RealBoughtRecordViewModel()
        model.loadOrders()
        waitUntil { model.orders.value != null }
        assertEquals(listOf("A1001", "A1002"), model.orders.value!!.data!!.map { it.orderId })
        assertEquals(false, model.loading.value)

        store { it.putString("user_info", """{"userId":"u1002"}""") }
        model.loadOrders()
        // orders is already non-null from the first load, so the test waits on the new list's size
        // instead.
        waitUntil { model.orders.value!!.data!!.size == 1 }
        assertEquals("B2001", model.orders.value!!.data!![0].orderId)
    }

    @Test
    fun eachKindOfFailureLandsInError() {
        store { it.clear() }
        assertEquals(ErrorUtil.UNKNOWN_ERROR, loadOrdersError().code)

        store { it.putString("user_info", "{}") }
        assertEquals(400, loadOrdersError().code)

        store { it.putString("user_info", """{"userId":"u1001"}""") }
        // This base url gives a failed connection, hence NETWORK_ERROR. finally clears the
        // property so later tests use the default again.
        System.setProperty("order.base.url", "http://127.0.0.1:9/")
        try {
            assertEquals(ErrorUtil.NETWORK_ERROR, loadOrdersError().code)
        } finally {
            System.clearProperty("order.base.url")
        }
    }

    private class FlowModel : BaseViewModel() {
        val flow = MutableStateFlow("")

        fun run(block: suspend () -> String) = launchFlow({ block() }, flow, showLoading = true)
    }

    @Test
    fun launchFlowFillsTheFlowAndRoutesFailures() {
        val model = FlowModel()
        model.run { "done" }
        waitUntil { model.flow.value == "done" }
        assertEquals(false, model.loading.value)

        model.run { throw IllegalStateException("broken") }
        waitUntil { model.error.value != null }
        assertEquals("broken", model.error.value!!.message)
        assertTrue(model.error.value!!.show)
        assertFalse(model.loading.value!!)
    }
}
