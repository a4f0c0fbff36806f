/*
 * Response envelope: a status code, an optional message and an optional payload of type T.
 */
package com.telviza.common.api.base

data class BaseResponse<T>(val code: Int, val message: String?, val data: T?)
