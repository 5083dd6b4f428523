/*
 * Shows a short toast with the failed item's name followed by the copy-error string.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy

internal class CopyErrorToast(private val copy: ItemCopy) : () -> Unit {
    override fun invoke() {
        // The duration argument 0 is Toast.LENGTH_SHORT, and the context comes from the
        // application instance.
        Toast.makeText(
            MainApplication.instance?.applicationContext,
            copy.name.toString() + ' ' + MainApplication.instance?.applicationContext?.getString(
                R.string.copy_error
            ), 0
        ).show()
    }
}
