/*
 * Retrofit service that posts a request body to order/bought and suspends until the wrapped list
 * of bought orders arrives.
 */
package api

import com.telviza.common.api.base.BaseResponse
import com.telviza.common.model.BoughtOrderModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface OrderService {
    @POST("order/bought")
    suspend fun getBoughtOrders(@Body body: RequestBody): BaseResponse<List<BoughtOrderModel>>
}
