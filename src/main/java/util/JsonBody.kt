/*
 * Wraps a JSON string as a request body typed application/json in UTF-8.
 */
package util

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object JsonBody {
    fun create(json: String): RequestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
}
