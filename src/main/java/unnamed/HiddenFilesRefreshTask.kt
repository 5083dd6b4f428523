/*
 * Moves the document fragment's selected files into the app-wide hidden list, then removes them
 * from both the adapter and the view model and returns the screen to normal mode. It does nothing
 * unless the fragment is attached. A notice dialog appears only while the application's active
 * flag is set, and that flag is cleared afterwards. The empty placeholder is shown or hidden from
 * the adapter's item count, which is read after the removal.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class HiddenFilesRefreshTask(private val fragment: DocumentFragment) : () -> Unit {

    override fun invoke() {
        if (!fragment.isAdded) {
            return
        }
        val adapter = fragment.adapter
        adapter?.getSelectedItems()?.let { selectedFiles ->
            val viewModel = fragment.documentViewModel
            for (selectedFile in selectedFiles) {
                var isDuplicate = false
                viewModel.app?.managerModel?.listHidden?.let { existingHiddenFiles ->
                    for (hiddenFile in existingHiddenFiles) {
                        // Path test: a selected path that equals a hidden path, or a file inside
                        // a hidden folder, counts as a duplicate and is not added
                        // again.
                        if (hiddenFile?.path?.let { h -> selectedFile?.path?.let { it == h || it.startsWith(h.trimEnd('/') + "/") } } == true) {
                            // For example, with hidden /a/b/ and selected /a/b/c.txt, the trimmed
                            // prefix /a/b/ matches, so the file counts as a duplicate; /a/bc would
                            // not match.
                            isDuplicate = true
                            break
                        }
                    }
                }
                if (!isDuplicate) {
                    // The list grows inside the loop, so later selections are checked against
                    // files added earlier; two equal selected paths give one entry.
                    viewModel.app?.managerModel?.listHidden?.add(selectedFile)
                    Log.e("debugtag", "Total: ${viewModel.app?.managerModel?.listHidden?.size}")
                } else {
                    Log.e("debugtag", "Duplicate hidden files")
                }
            }
            viewModel.app?.loadMediaInBackground()
            // The adapter and the view model both drop the same selection, so the shown list and
            // its backing data match.
            fragment.adapter?.removeItems(selectedFiles)
            fragment.documentViewModel.removeItems(selectedFiles)
        }
        // The flag is cleared even when there is no context, so the notice shows once until
        // something sets the flag again.
        if (MainApplication.instance?.isActive == true) {
            val context = fragment.context
            if (context != null) {
                val title = fragment.getString(R.string.hidden)
                val message = fragment.getString(R.string.message_hidden_file)
                DialogUtils.showDialogNoti(context, title, message)
            }
            MainApplication.instance?.isActive = false
        }

        // If every item was hidden, the empty layout appears; with a null adapter the size check
        // is false, so the layout is hidden.
        if (fragment.adapter?.items?.size == 0) {
            (fragment.contentBinding as DocumentBinding?)?.emptyLayout?.let {
                ViewUtils.show(it)
            }
        } else {
            (fragment.contentBinding as DocumentBinding?)?.emptyLayout?.let {
                ViewUtils.hide(it)
            }
        }
        // Padding, mode UI and adapter selection are reset whether or not anything was hidden.
        fragment.setListPadding(false)
        fragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)
    }
}
