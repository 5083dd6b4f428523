package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy

/**
 * Shows a short toast with the failed item's name followed by the move-error string.
 */
internal class MoveErrorToast(private val copy: ItemCopy) : () -> Unit {
    override fun invoke() {
        // As in the copy toast, the duration 0 is Toast.LENGTH_SHORT and the context is the
        // application context.
        Toast.makeText(
            MainApplication.instance?.applicationContext,
            copy.name.toString() + ' ' + MainApplication.instance?.applicationContext?.getString(
                R.string.move_error
            ), 0
        ).show()
    }
}
