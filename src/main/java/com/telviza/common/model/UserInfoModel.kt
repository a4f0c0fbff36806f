/*
 * The stored user; the tests store it as JSON under user_info.
 */
package com.telviza.common.model

data class UserInfoModel(val userId: String?)
