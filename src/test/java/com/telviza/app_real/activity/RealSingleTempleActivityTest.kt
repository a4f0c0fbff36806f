/*
 * Checks the template detail screen in native graphics mode, so loaded thumbnails have real pixels
 * to compare. The screen shows a LoadingDialog while the thumbnail for the given position loads,
 * hides it when done, and logs a view. It then opens the camera with that template and closes on
 * closeView. A failed thumbnail leaves a fixed colour in place and still hides the dialog.
 */
package com.telviza.app_real.activity

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.app
import testing.logged
import testing.waitUntil
import widget.LoadingDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealSingleTempleActivityTest {

    /**
     * Reads the top-left pixel with alpha masked off, as 0xRRGGBB.
     */
    private fun colour(view: ImageView) = (view.drawable as BitmapDrawable).bitmap.getPixel(0, 0) and 0xFFFFFF

    private fun startAt(position: Int) = app().let {
        // start sends its intent through the app, and the test builds the activity from that
        // intent.
        RealSingleTempleActivity.start(position)
        Robolectric.buildActivity(RealSingleTempleActivity::class.java, shadowOf(it).nextStartedActivity).setup()
    }

    @Test
    fun templateShowsThumbnailAndOpensTheCamera() {
        val controller = startAt(1)
        val activity = controller.get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is LoadingDialog)
        // Position 1 is the second template, thumb/2.png.
        waitUntil { colour(activity.binding.imageView) == 0x43A047 }
        assertFalse(dialog.isShowing)
        assertTrue(logged("view plugin=模板详情页 pageName=//127.0.0.1:8765/templates/thumb/2.png"))

        controller.newIntent(Intent().putExtra("position", 2))
        waitUntil { colour(activity.binding.imageView) == 0x1E88E5 }
        activity.binding.imageClickArea.performClick()
        val camera = shadowOf(app()).nextStartedActivity
        assertEquals(RealCameraActivity::class.java.name, camera.component!!.className)
        // Position 2 gives camera type 3 and full/3.png, since both are one-based.
        assertEquals(3, camera.getIntExtra("type", 0))
        assertEquals("http://127.0.0.1:8765/templates/full/3.png", camera.getStringExtra("url"))

        activity.binding.closeView.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingThumbnailLeavesThePlaceholder() {
        // Uses a host path with no templates, so the load fails; finally restores the default
        // host.
        System.setProperty("template.host", "http://127.0.0.1:8765/missing/")
        try {
            val activity = startAt(0).get()
            waitUntil { ShadowLog.getLogsForTag("Logger").any { it.msg.contains("ImageException") } }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(0x9E9E9E, colour(activity.binding.imageView))
        } finally {
            System.clearProperty("template.host")
        }
    }
}
