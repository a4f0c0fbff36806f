/*
 * Cloud image answer: the result image, or error_msg when there is none.
 */
package com.telviza.looklook.model

data class BaiDuPhotoRepairModel(val image: String?, val error_msg: String?)
