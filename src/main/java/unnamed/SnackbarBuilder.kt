package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a short snackbar with [message] on the screen holding [view].
 */
class SnackbarBuilder(private val view: View) {
    var message: CharSequence = ""

    fun show() {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }
}
