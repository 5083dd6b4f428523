/*
 * Renames a file picked in search, then brings each list that shows it up to date. After the
 * permission and name checks, it renames on disk and builds a fresh item from the new file. It
 * asks the media scanner to index both paths, then swaps the new item into the adapter's shown and
 * full lists and into the main view model's list. callbackCheck reports either success or the
 * error text.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameAction(private val context: Context, private val docItem: ApkDocItem, private val fragment: SearchFragment)
    : (String, (Boolean, String) -> Unit) -> Unit {
    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        // When the permission check returns true, only a message is shown and callbackCheck is
        // never called.
        if (Operations.checkShowPermissionDialog(context, ArrayList<String>().apply { this.add(docItem.path ?: "") }))
            fragment.showMessage("SD card")
        else {
            val parent = PathUtils.getParentPath(docItem.path)

            // The target is the parent plus newName, joined as plain strings. An existing target
            // stops here with the name-exists text.
            if (PathUtils.exists("$parent$newName"))
                callbackCheck(false, fragment.getString(R.string.file_name_exist))
            else if (Operations.rename(docItem.path ?: "", "$parent$newName", context)) {
                val newPath = "$parent$newName"
                Log.e("onClickApp", "New file: $newPath")
                val file = File(newPath)
                // Setting the time first makes the new item's date the rename time.
                file.setLastModified(System.currentTimeMillis())
                val newItem = ApkDocItem(file.path, DocumentType.getTypeAll(file.extension),
                    file.extension, file.name, file.path, file.lastModified(), length = file.length(),
                    icon = docItem.icon, isFolder = docItem.isFolder)
                MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext,
                    arrayOf(docItem.path, newPath), null, null)

                callbackCheck(true, "")
                fragment.updateSearchMode(BaseEditFragment.EditMode.SEARCH)

                fragment.adapter?.let { adapter ->
                    val idOld = docItem.id ?: ""
                    // Replace the renamed item in the shown list and in the full list
                    var index: Int? = null
                    // Every match overwrites index, so the last item with the old id wins. A null
                    // id is matched as an empty string.
                    adapter.mListApp.forEachIndexed { i, item -> if (item.id == idOld) index = i }
                    index?.let {
                        adapter.mListApp[it] = newItem
                        adapter.notifyItemChanged(it)
                    }
                    var allIndex: Int? = null
                    adapter.mListAppFull.forEachIndexed { i, item -> if (item.id == idOld) allIndex = i }
                    allIndex?.let { adapter.mListAppFull[it] = newItem }
                    // Selection mode ends and every shown item is deselected before the full
                    // redraw.
                    adapter.mListApp.forEach { it.isSelected = false }
                    adapter.isSelectionMode = false
                    adapter.notifyDataSetChanged()
                }

                (fragment.activity as? MainActivity)?.let { activity ->
                    val mainViewModel = activity.mainViewModel
                    // Matched by path, not id, and replaced at the same index so order is kept. No
                    // match or a null list changes nothing.
                    val index = mainViewModel.docItems.value?.indexOfFirst { it.path == docItem.path }
                    if (index != null && index >= 0) {
                        mainViewModel.docItems.value?.removeAt(index)
                        mainViewModel.docItems.value?.add(index, newItem)
                    }
                }

                fragment.setBottomPadding(false)

                fragment.binding?.root?.let {
                    SnackbarBuilder(it).apply {
                        message = fragment.getString(R.string.rename_success)
                        show()
                    }
                }
            } else callbackCheck(false, fragment.getString(R.string.rename_failse))
        }
    }
}
