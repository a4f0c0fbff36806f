/*
 * Maps a throwable to an ErrorResult. HTTP errors keep their status code, I/O errors get
 * NETWORK_ERROR, and anything else gets UNKNOWN_ERROR with its message or its text.
 */
package com.telviza.common.api.error

import java.io.IOException
import retrofit2.HttpException

object ErrorUtil {
    const val NETWORK_ERROR = -1
    const val UNKNOWN_ERROR = -2

    fun getError(throwable: Throwable): ErrorResult = when (throwable) {
        is HttpException -> ErrorResult(throwable.code(), "HTTP ${throwable.code()} ${throwable.message()}")
        is IOException -> ErrorResult(NETWORK_ERROR, "Network error: ${throwable.message}")
        else -> ErrorResult(UNKNOWN_ERROR, throwable.message ?: throwable.toString())
    }
}
