/*
 * Asks for confirmation before unhiding. Only the OK button does any work; Cancel just closes the
 * dialog.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R

/**
 * Shown by HiddenFilesFragment (as its child): on confirm the selected entries leave
 * ManagerModel.listHidden, the model is saved and the list reloads.
 */
class HideBottomDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.unhide_title)
            .setMessage(R.string.unhide_message)
            .setPositiveButton(R.string.ok) { _, _ -> unhideSelected() }
            .setNegativeButton(R.string.cancel, null)
            .create()

    private fun unhideSelected() {
        // Without a HiddenFilesFragment parent, or without an adapter, the method returns at once
        // and the screen mode is left as it is.
        val fragment = parentFragment as? HiddenFilesFragment ?: return
        val selected = fragment.adapter?.getSelectedItems() ?: return
        // Entries are matched by path, so each selected item removes every hidden entry with the
        // same path. If there is no application instance, nothing is removed, but the mode still
        // resets and the list still refreshes.
        MainApplication.instance?.let { app ->
            app.managerModel.listHidden.removeAll { hidden -> selected.any { it.path == hidden.path } }
            app.loadMediaInBackground()
        }
        // Resets the screen to normal mode first, then reloads the view model's data.
        fragment.setScreenMode(BaseEditFragment.EditMode.NORMAL)
        fragment.mViewmodel.refresh()
    }
}
