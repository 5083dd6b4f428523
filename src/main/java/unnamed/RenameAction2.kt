/*
 * Renames a document chosen on the document screen and brings every in-memory copy up to date. It
 * stops early when the SD-card permission dialog is needed or when the target name already exists,
 * and it reports the second case through callbackCheck. After a successful rename it rescans both
 * paths, replaces the item in the adapter lists and the sorted list, leaves selection mode and
 * shows a snackbar.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameAction2(
    private val context: Context,
    private val item: ApkDocItem,
    private val fragment: DocumentFragment
) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // A null path is checked as an empty string.
        if (Operations.checkShowPermissionDialog(context, arrayListOf(item.path ?: ""))) {
            fragment.showMessage("SD card")
            return
        }

        val destinationParent = PathUtils.getParentPath(item.path)
        // The new path is the parent path followed directly by newName, with no separator added
        // here.
        val exists = PathUtils.exists("$destinationParent$newName")

        if (exists) {
            callbackCheck.invoke(false, fragment.getString(R.string.file_name_exist))
            return
        }

        val oldPath = item.path ?: ""
        val newPath = "$destinationParent$newName"
        val isSuccess = Operations.rename(oldPath, newPath, context)

        if (isSuccess) {
            val newFilePath = "$destinationParent$newName"
            Log.e("devlog1008", "Rename New file: $newFilePath")

            val newFile = File(newFilePath)
            // Stamps the renamed file with the current time, so the rebuilt item carries a fresh
            // modification date.
            newFile.setLastModified(System.currentTimeMillis())

            val newDocumentFile = ApkDocItem(
                newFile.path,
                DocumentType.getTypeAll(newFile.extension),
                newFile.extension,
                newFile.name,
                newFile.path,
                newFile.lastModified(),
                null,
                newFile.length(),
                item.icon,
                false
            )

            // Scanning both the old and the new path lets the media store drop the old entry and
            // index the new one.
            MediaScannerConnection.scanFile(
                MainApplication.instance?.applicationContext,
                arrayOf(item.path, newFilePath),
                null,
                null
            )

            callbackCheck.invoke(true, "")

            fragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)

            fragment.adapter?.let { adapter ->
                val idOld = item.id ?: ""

                // Both items and allItems are searched by id, and the last match in each is
                // replaced; a missing id leaves that list unchanged.
                val adapterIndex = adapter.items.indexOfLast { it.id == idOld }
                if (adapterIndex >= 0) {
                    adapter.items[adapterIndex] = newDocumentFile
                    adapter.notifyItemChanged(adapterIndex)
                }

                val allIndex = adapter.allItems.indexOfLast { it.id == idOld }
                if (allIndex >= 0) {
                    adapter.allItems[allIndex] = newDocumentFile
                }

                adapter.items.forEach { it.isSelected = false }
                adapter.selectionMode = false
                adapter.notifyDataSetChanged()
            }

            val viewModel = fragment.documentViewModel
            // sortedList is matched by the old path, and the new item goes back in at the same
            // index, so it keeps its place in the order.
            val indexSort = viewModel.sortedList.value?.indexOfFirst { it.path == item.path }

            if (indexSort != null && indexSort >= 0) {
                viewModel.sortedList.value?.removeAt(indexSort)
                viewModel.sortedList.value?.add(indexSort, newDocumentFile)
            }

            (fragment.contentBinding as ApkBinding?)?.a?.let { view ->
                val snackbar = SnackbarBuilder(view)
                snackbar.message = fragment.getString(R.string.rename_success)
                snackbar.show()
            }

        } else {
            callbackCheck.invoke(false, fragment.getString(R.string.rename_failse))
        }
    }
}
