/*
 * Segmentation answer: foreground is base64 image data that BackgroundGenerator decodes, and
 * error_msg explains a failure.
 */
package com.telviza.looklook.model

data class BaiduChangeBgModel(val foreground: String?, val error_msg: String?)
