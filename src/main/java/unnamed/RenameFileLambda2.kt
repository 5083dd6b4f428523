/*
 * Renames the file behind one recent-files entry within its folder and reports the result through
 * the callback it is given. It checks in order: whether Operations wants a storage permission
 * dialog, whether the target name is taken, then whether the rename works. On success it builds a
 * fresh ApkDocItem from the renamed file and asks the media scanner to rescan both paths. It then
 * swaps that item into the adapter's filtered and full lists and the view model list, each at the
 * same position.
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

class RenameFileLambda2(private val context: Context, private val docItem: ApkDocItem, private val fragment: RecentFilesFragment) : (String, (Boolean, String) -> Unit) -> Unit {
    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
                    // A null path becomes an empty string, so the permission check and the rename
                    // below still get a value.
                    val dirs = arrayListOf(docItem.path ?: "")
                    if (Operations.checkShowPermissionDialog(context, dirs)) {
                        // This return skips callbackCheck, so the caller gets no answer in this
                        // case.
                        fragment.showMessage("SD card")
                        return
                    }
                    val parent = PathUtils.getParentPath(docItem.path)
                    // The target is the parent path joined directly to newName with no separator
                    // added; the rename below builds it the same way.
                    if (PathUtils.exists(parent + newName)) {
                        callbackCheck(false, fragment.getString(R.string.file_name_exist))
                        return
                    }
                    if (Operations.rename(docItem.path ?: "", parent + newName, context)) {
                        val newpath = "$parent$newName"
                        Log.e("onClickApp", "New file: $newpath")
                        val newFile = File(newpath)
                        // Setting the time to now makes lastModified() below report the rename
                        // time, provided the call succeeds.
                        newFile.setLastModified(System.currentTimeMillis())
                        val type = DocumentType.getTypeAll(newFile.extension)

                        val newItem = ApkDocItem(
                            newFile.path,
                            type,
                            newFile.extension,
                            newFile.name,
                            newFile.path,
                            newFile.lastModified(),
                            length = newFile.length(),
                            icon = docItem.icon,
                            isSelected = false
                        )
                        // Both the old and the new path are passed, so the scan covers the removed
                        // name as well as the added one.
                        MediaScannerConnection.scanFile(
                            MainApplication.instance?.applicationContext,
                            arrayOf(docItem.path, newpath),
                            null,
                            null
                        )
                        // The callback fires before the lists are updated.
                        callbackCheck(true, "")
                        fragment.setMode(BaseEditFragment.EditMode.NORMAL)
                        fragment.adapter?.let {
                            val sourceId = docItem.id ?: ""
                            // Find index in filteredItems
                            val filteredIndex = it.filteredItems.indexOfLast { it.id == sourceId }.takeIf { it >= 0 }
                            if (filteredIndex != null) {
                                it.filteredItems[filteredIndex] = newItem
                                it.notifyItemChanged(filteredIndex)
                            }
                            // Find and update in allItems
                            val allIndex = it.allItems.indexOfLast { it.id == sourceId }.takeIf { it >= 0 }
                            if (allIndex != null) {
                                it.allItems[allIndex] = newItem
                            }
                                // Reset selection state for all items
                                it.filteredItems.forEach { it.isSelected = false }
                                it.selectionMode = false
                                it.notifyItemRangeChanged(0, it.filteredItems.size)
                        }
                        // Update ViewModel items with index tracking
                        val selectedIndex = fragment.viewModel.itemsLiveData.value?.indexOfFirst { it.path == docItem.path }
                        if (selectedIndex != null && selectedIndex >= 0) {
                            fragment.viewModel.itemsLiveData.value?.removeAt(selectedIndex)
                            fragment.viewModel.itemsLiveData.value?.add(selectedIndex, newItem)

                        }

                        // Show success message
                        (fragment.binding as RecentFilesBinding?)?.root?.let {
                            val snackbar = SnackbarBuilder(it)
                            snackbar.message = fragment.getString(R.string.rename_success)
                            snackbar.show()
                        }
                    } else {
                        callbackCheck(false, fragment.getString(R.string.rename_failse))
                    }
    }
}
