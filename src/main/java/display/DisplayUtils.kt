/*
 * Converts dp to pixels, rounding to nearest by adding 0.5: 3 dp at density 1.5 gives 4.5 + 0.5,
 * so 5.
 */
package display

import android.content.Context

object DisplayUtils {
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
