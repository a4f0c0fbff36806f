package widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A dialog that shows only a spinning progress indicator.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
    }
}
