package effect

import com.google.gson.annotations.SerializedName

/**
 * A filter's answer: the image, or in content the reason there is none.
 */
data class EffectResult(
    @SerializedName("error_msg") val content: String?,
    val image: String?,
)
