package network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Services of the app's server, whose address is the setting "order.base.url" (a system property).
 */
object RetrofitClient {
    fun <T> createService(cls: Class<T>): T = Retrofit.Builder()
        .baseUrl(System.getProperty("order.base.url", "http://127.0.0.1:8765/")!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(cls)
}
