package com.telviza.common.api.error

/**
 * A failure as the screen shows it; show says whether it is to be shown at all.
 */
data class ErrorResult(val code: Int, val message: String, var show: Boolean = false)
