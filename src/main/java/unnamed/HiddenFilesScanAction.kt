/*
 * Adds the selected entries of a StorageFragment's list to the app's hidden-files list, then puts
 * the screen back to normal mode. Nothing happens unless isClickAllowed() is true. A selected
 * entry is skipped when listHidden already holds an item with the same path. Otherwise it is
 * wrapped in a new ApkDocItem whose type comes from the file extension. After the loop it starts
 * loadMediaInBackground, shows a notice dialog once while MainApplication.isActive is true, and
 * resets the path, the bottom bar, the edit mode and the selection.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.DocumentType
import java.io.File

class HiddenFilesScanAction(
    private val fragment: StorageFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.isClickAllowed()) {
            fragment.adapter?.let { adapter ->
                adapter.getSelectedFileInfos().forEach { selectedItem ->
                    val isExist =
                        fragment.mViewModel.app?.managerModel?.listHidden?.any { item ->
                            if (selectedItem.filePath != null && item.path == selectedItem.filePath) {
                                // An entry with a null filePath never counts as a duplicate.
                                Log.e("devtag1811", "Duplicate hidden files: ${selectedItem.filePath}")
                                true
                            } else {
                                false
                            }
                        } ?: false

                    // When app, managerModel or listHidden is null, the elvis operator treats the
                    // entry as new, and the safe-call add below then does nothing.
                    if (!isExist) {
                        // A null path becomes File(""), whose extension is "", and that is what
                        // getTypeAll receives.
                        val type = DocumentType.getTypeAll(
                            File(selectedItem.filePath ?: "").extension
                        )
                        val item = ApkDocItem(
                            selectedItem.filePath, type, File(selectedItem.filePath ?: "").extension,
                            selectedItem.fileName, selectedItem.filePath, selectedItem.date, null,
                            selectedItem.fileLength, null, selectedItem.isFolder, false
                        )
                        fragment.mViewModel.app?.managerModel?.listHidden?.add(item)
                        Log.e("devtag1811", "ITEM: ${selectedItem.filePath}")
                    }
                }
                // Runs once after all entries are added, and only when the adapter is non-null.
                fragment.mViewModel.app?.loadMediaInBackground()
            }
            if (MainApplication.instance?.isActive == true) {
                fragment.context?.let { context ->
                    DialogUtils.showDialogNoti(
                        context,
                        fragment.getString(R.string.hidden),
                        fragment.getString(R.string.message_hidden_file)
                    )
                }
                // The flag is cleared even when there is no context to show the dialog in, so the
                // notice is not shown again until isActive is set to true elsewhere.
                MainApplication.instance?.isActive = false
            }
            // These resets run even when the adapter was null and nothing was added.
            fragment.mViewModel.openPath(null)
            fragment.setBottomBarVisible(false)
            fragment.setMode(BaseEditFragment.EditMode.NORMAL)
            fragment.adapter?.setSelectionMode(false)
        }
    }
}
