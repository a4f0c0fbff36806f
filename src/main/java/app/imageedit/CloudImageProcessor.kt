/*
 * Sends a local image file to cloud image endpoints and hands back the answer. post builds a form
 * with the file's bytes in base64 plus any extra fields, calls the endpoint synchronously and
 * returns the body text. enhanceColor and generateSketch pass that text through deliver, which
 * parses it and calls exactly one of the two callbacks, on the calling thread. requestEffect
 * parses it into EffectResult, while restorePhoto and segmentBody return the raw JSON. Every call
 * blocks, and a read, network or HTTP failure throws before any callback runs.
 */
package app.imageedit

import com.blankj.utilcode.util.GsonUtils
import com.telviza.looklook.model.BaiDuPhotoRepairModel
import effect.EffectResult
import java.io.File
import java.io.IOException
import java.util.Base64
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Calls the cloud image API, whose address is the setting "image.api.url" (a system property).
 * Each call posts the file's image in base64 and blocks until the answer is there.
 */
object CloudImageProcessor {
    private val client = OkHttpClient()

    /**
     * Throws IOException on a non-2xx status; use closes the response either way.
     */
    private fun post(path: String, filePath: String, vararg params: Pair<String, String>): String {
        val form = FormBody.Builder().add("image", Base64.getEncoder().encodeToString(File(filePath).readBytes()))
        params.forEach { form.add(it.first, it.second) }
        val baseUrl = System.getProperty("image.api.url", "http://127.0.0.1:8765/rest/2.0/")!!
        val request = Request.Builder().url(baseUrl + path).post(form.build()).build()
        client.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} from $path")
            return it.body!!.string()
        }
    }

    private fun deliver(json: String, onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        val model = GsonUtils.fromJson(json, BaiDuPhotoRepairModel::class.java)
        // An empty or missing image counts as a failure: onFail then gets error_msg, or a fixed
        // fallback text.
        if (model.image.isNullOrEmpty()) onFail(model.error_msg ?: "生成失败") else onSuccess(model.image)
    }

    fun enhanceColor(filePath: String, onSuccess: (String) -> Unit, onFail: (String) -> Unit) =
        deliver(post("image-process/v1/color_enhance", filePath), onSuccess, onFail)

    fun requestEffect(filePath: String, effectType: Int): EffectResult? = GsonUtils.fromJson(
        post("image-process/v1/style_trans", filePath, "option" to effectType.toString()), EffectResult::class.java
    )

    fun restorePhoto(filePath: String): String? = post("image-process/v1/image_definition_enhance", filePath)

    fun generateSketch(filePath: String, onSuccess: (String) -> Unit, onFail: (String) -> Unit) =
        deliver(post("image-process/v1/sketch", filePath), onSuccess, onFail)

    fun segmentBody(filePath: String): String? = post("image-classify/v1/body_seg", filePath)
}
