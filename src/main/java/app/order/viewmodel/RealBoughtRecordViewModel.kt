/*
 * Fetches the current user's bought orders. It reads the stored user info and sends its userId as
 * a JSON body to the order service. The inherited launch helper then publishes the response
 * through orders, with no loading indicator.
 */
package app.order.viewmodel

import androidx.lifecycle.MutableLiveData
import api.OrderService
import com.blankj.utilcode.util.GsonUtils
import com.telviza.common.api.base.BaseResponse
import com.telviza.common.model.BoughtOrderModel
import com.telviza.common.model.UserInfoModel
import common.ui.base.BaseViewModel
import network.RetrofitClient
import util.JsonBody
import utils.KeyValueStore

class RealBoughtRecordViewModel : BaseViewModel() {
    val orders = MutableLiveData<BaseResponse<List<BoughtOrderModel>>>()

    fun loadOrders() {
        launch({
            // The stored user info supplies the only request parameter, so the list is for
            // whichever user is saved under this key.
            val userInfo = KeyValueStore.get().get("user_info", UserInfoModel::class.java)
            val params = GsonUtils.toJson(hashMapOf("userId" to userInfo.userId))
            val body = JsonBody.create(params)
            // On success this response becomes the value of orders, and a failure goes to the
            // inherited error LiveData instead.
            RetrofitClient.createService(OrderService::class.java).getBoughtOrders(body)
        }, orders, false)
    }
}
