/*
 * The failure HttpImageLoader hands to listeners, with an optional cause.
 */
package image

class ImageException(message: String, cause: Throwable? = null) : Exception(message, cause)
