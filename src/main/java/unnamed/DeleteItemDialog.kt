/*
 * Builds a fresh delete alert each time the dialog is created.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorvetor.filemanager.R

/**
 * Asks before deleting the selected items; onContinueClick runs only when the user confirms.
 */
class DeleteItemDialog : DialogFragment() {
    /**
     * This is a plain field and not saved state, so an instance the framework recreates has it
     * null, and confirming then only closes the dialog.
     */
    var onContinueClick: (() -> Unit)? = null

    /**
     * The cancel button has no listener, so it only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(R.string.do_you_want_delete)
            .setPositiveButton(R.string.delete) { _, _ -> onContinueClick?.invoke() }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
