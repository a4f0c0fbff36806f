/*
 * Runs each photo request of PhotoGeneratingViewModel on a small generated PNG and checks the
 * decoded Base64 result, or the message in mainResult when a request fails. Every request is
 * followed by waiting on its LiveData and then on mainResult, so these tests depend on results
 * arriving asynchronously. Where the expected colours can be traced through StubServer's image
 * API, the worked numbers are given at the asserts.
 */
package velvaNix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import androidx.lifecycle.LiveData
import data.TemplateImageProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.app
import testing.waitUntil

/**
 * Native graphics mode lets compress, decode and getPixel work on real pixel data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoGeneratingViewModelTest {
    private val model = PhotoGeneratingViewModel()

    /** A white 8x8 picture with a reddish 4x4 square in its middle. */
    private fun photo(): String {
        // PNG at quality 100 is lossless, so the square keeps exactly (200, 60, 60). Each call
        // overwrites the same cache file.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (x in 2..5) for (y in 2..5) bitmap.setPixel(x, y, Color.rgb(200, 60, 60))
        val file = File(app().cacheDir, "photo.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun <T> result(data: LiveData<T>): T {
        // This waits for either outcome, so a failed request ends the wait too. The assert on
        // mainResult then reports that failure instead of a null dereference.
        waitUntil { data.value != null || model.mainResult.value != null }
        assertNull(model.mainResult.value)
        return data.value!!
    }

    private fun decode(base64: String): Bitmap =
        Base64.decode(base64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @Test
    fun hueBoostsColour() {
        model.requestHue(photo())
        val pixel = decode(result(model.hueResult)).getPixel(3, 3)
        // In StubServer's color_enhance, grey(200,60,60) = 101860/1000 = 101. Red becomes
        // 200+99*6/10 = 259, clamped to 255, and green becomes 60+(-41*6)/10 = 36.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60)
    }

    @Test
    fun sketchIsGrey() {
        model.requestSketch(photo())
        val pixel = decode(result(model.sketchResult)).getPixel(3, 3)
        // In StubServer's sketch, all three channels take the same grey value, 101 here.
        assertEquals(Color.red(pixel), Color.green(pixel))
        assertEquals(Color.green(pixel), Color.blue(pixel))
    }

    @Test
    fun filterByEffectType() {
        model.requestFilter(photo(), 0)
        // Option 0 in StubServer inverts each channel: 255-200 = 55 and 255-60 = 195.
        assertEquals(Color.rgb(55, 195, 195), decode(result(model.filterResult).image!!).getPixel(3, 3))

        // A fresh model is used because the first one's filterResult already holds a value.
        val unknown = PhotoGeneratingViewModel()
        unknown.requestFilter(photo(), 99)
        waitUntil { unknown.mainResult.value != null }
        assertEquals("unsupported option", unknown.mainResult.value)
        assertNull(unknown.filterResult.value)
    }

    @Test
    fun repairReturnsAnImage() {
        model.requestRepair(photo())
        assertEquals(8, decode(result(model.repairResult)).width)
    }

    @Test
    fun changeBackgroundPutsTheTemplateBehindTheForeground() {
        model.requestChangeBackground(photo(), TemplateImageProvider.getFullImages()[0])
        val picture = decode(result(model.backgroundResult))
        assertEquals(360, picture.width)
        fun near(expected: Int, pixel: Int) = listOf(Color::red, Color::green, Color::blue)
            .all { Math.abs(it(expected) - it(pixel)) < 16 }
        // The corner of the full template stays in its own colour, while the centre shows the
        // reddish foreground. Each channel may differ by up to 15.
        assertTrue(near(0xFFE53935.toInt(), picture.getPixel(10, 10)))
        assertTrue(near(Color.rgb(200, 60, 60), picture.getPixel(180, 240)))
    }

    @Test
    fun fileThatIsNoImageEndsInAMessage() {
        val file = File(app().cacheDir, "notes.txt").apply { writeText("not an image") }.path
        val requests: List<(PhotoGeneratingViewModel) -> LiveData<*>> = listOf(
            { it.requestHue(file); it.hueResult },
            { it.requestFilter(file, 0); it.filterResult },
            { it.requestRepair(file); it.repairResult },
            { it.requestSketch(file); it.sketchResult },
            { it.requestChangeBackground(file, TemplateImageProvider.getFullImages()[0]); it.backgroundResult },
        )
        for (request in requests) {
            // Each request gets a fresh model so that an earlier mainResult cannot end the wait at
            // once.
            val model = PhotoGeneratingViewModel()
            val data = request(model)
            waitUntil { model.mainResult.value != null }
            assertEquals("image format error", model.mainResult.value)
            assertNull(data.value)
        }
    }
}
