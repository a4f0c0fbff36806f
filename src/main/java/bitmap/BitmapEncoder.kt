package bitmap

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

object BitmapEncoder {
    /**
     * JPEG at the given quality, in base64; null when the bitmap cannot be compressed.
     */
    fun encode(bitmap: Bitmap, quality: Int): String? {
        val out = ByteArrayOutputStream()
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) return null
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
