package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.app
import testing.waitUntil

/**
 * Starts the app as its host does: the launcher activity of the manifest. It prints the texts
 * on the screen and saves a picture of it as target/launcher-screen.png.
 * Run: mvn test -Dtest=LaunchApp (not a test: the default test run leaves it out).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun start() {
        val intent = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent)
            .setup().get()
        waitUntil { true }
        val root = activity.window.decorView
        println("Screen ${activity.javaClass.simpleName} shows:")
        printTexts(root)
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/launcher-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/launcher-screen.png")
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.getGlobalVisibleRect(Rect())) println("  \"${view.text}\"")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
