package testing

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** This test's application, handed to the app's helpers (they keep the first one they saw). */
fun app(): Application = RuntimeEnvironment.getApplication().also { Utils.init(it) }

fun store(edit: (android.content.SharedPreferences.Editor) -> Unit) {
    app().getSharedPreferences("key_value_store", 0).edit().also(edit).commit()
}

/** Runs the main looper until the condition holds, for work on other threads (at most 10 s). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("timed out", condition())
}

fun logged(message: String) = ShadowLog.getLogsForTag("Logger").any { it.msg == message }
