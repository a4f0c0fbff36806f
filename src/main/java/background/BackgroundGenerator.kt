package background

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Base64
import com.telviza.looklook.model.BaiduChangeBgModel
import java.net.URL
import utils.Logger

object BackgroundGenerator {
    /**
     * The template picture with the segmented foreground drawn over it at the template's size,
     * or null when either picture cannot be had.
     */
    fun createBackground(templateUrl: String, bgModel: BaiduChangeBgModel): Bitmap? = try {
        val template = URL(templateUrl).openStream().use { BitmapFactory.decodeStream(it) }
        val bytes = Base64.decode(bgModel.foreground, Base64.DEFAULT)
        val foreground = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        template.copy(Bitmap.Config.ARGB_8888, true).also {
            Canvas(it).drawBitmap(foreground, null, Rect(0, 0, it.width, it.height), null)
        }
    } catch (e: Exception) {
        Logger.log("createBackground: $e")
        null
    }
}
