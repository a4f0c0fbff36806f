/*
 * One bought order as parsed from JSON; every field may be null.
 */
package com.telviza.common.model

data class BoughtOrderModel(
    val orderId: String?,
    val title: String?,
    val price: String?,
    val createTime: String?,
)
