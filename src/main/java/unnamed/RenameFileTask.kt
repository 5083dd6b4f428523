/*
 * Callback that renames an APK document within its folder and then updates each place the item is
 * held. It stops early when the SD-card permission check wants a dialog or when the target name
 * already exists; only the second case calls callbackCheck(false, message). On success it builds a
 * fresh ApkDocItem from the renamed file and rescans both paths. It then reports
 * callbackCheck(true, ""), leaves edit mode, patches the adapter and the activity's apkList, and
 * shows a snackbar.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameFileTask(private val context: Context, private val docItem: ApkDocItem, private val fragment: ApkListFragment) :
    Function2<@ParameterName(name = "newName") String, @ParameterName(name = "callbackCheck") (Boolean, String) -> kotlin.Unit, kotlin.Unit> {
    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> kotlin.Unit) {
        // When this returns true, only a message is shown and callbackCheck is never called.
        if (Operations.checkShowPermissionDialog(
                context,
                arrayListOf(docItem.path ?: "")
            )
        ) {
            fragment.showMessage("SD card")
            return
        }

        // newName is appended directly with no separator, so the result has a slash only if the
        // parent path ends with one, e.g. "/x/" and "b.apk" give "/x/b.apk".
        val oldPath = PathUtils.getParentPath(docItem.path)

        if (PathUtils.exists("$oldPath$newName")) {
            val sb = fragment.getString(R.string.file_name_exist)
            callbackCheck(false, sb)
            return
        }

        val path = docItem.path ?: ""
        val newPath = "$oldPath$newName"


        val isSuccess = Operations.rename(path, newPath, context)
        if (isSuccess) {
            Log.e("onClickApp", "New file: $newPath")

            val newFile = File(newPath)
            // The modification time is set to now before the item is built, so the new entry's
            // date reflects the rename.
            newFile.setLastModified(System.currentTimeMillis())

            val item = ApkDocItem(
                newFile.path,
                DocumentType.getTypeAll(newFile.extension),
                newFile.extension,
                newFile.name,
                newFile.path,
                newFile.lastModified(),
                length = newFile.length(),
                icon = docItem.icon,
                isSelected = false
            )

            // Both the old and new paths are passed so the media store can update the removed and
            // the added file.
            MediaScannerConnection.scanFile(
                MainApplication.instance?.applicationContext,
                arrayOf(docItem.path, newPath),
                null,
                null
            )

            callbackCheck(true, "")
            (fragment.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)

            val adapter = fragment.adapter
            if (adapter != null) {
                val id = docItem.id ?: ""
                // Matching uses the old id, and both displayItems and allItems get the replacement
                // so either list shows the renamed item.
                val index = adapter.displayItems.indexOfLast { it.id == id }
                if (index >= 0) {
                    adapter.displayItems[index] = item
                    adapter.notifyItemChanged(index)
                }
                val indexAll = adapter.allItems.indexOfLast { it.id == id }
                if (indexAll >= 0) {
                    adapter.allItems[indexAll] = item
                }
                // Selection is cleared on every displayed item and the whole range is refreshed as
                // selection mode ends.
                adapter.displayItems.forEach { item -> item.isSelected = false }
                adapter.selectionMode = false
                adapter.notifyItemRangeChanged(0, adapter.displayItems.size)
            }

            // Replace the renamed entry in the activity's app list, matched by the old path
            val appActivity = fragment.activity as? AppActivity
            if (appActivity != null) {
                val viewModel = appActivity.appViewModel
                // Here the match is by old path, and removeAt followed by add at the same index
                // keeps list order; the LiveData value is changed in place without posting.
                val indexApp = viewModel.apkList.value?.indexOfFirst { it.path == docItem.path }
                if (indexApp != null && indexApp >= 0) {
                    viewModel.apkList.value?.removeAt(indexApp)
                    viewModel.apkList.value?.add(indexApp, item)
                }
            }

            fragment.contentBinding?.root?.let { root ->
                SnackbarBuilder(root).apply {
                    message = fragment.getString(R.string.rename_success)
                    show()

                }
            }
        } else {
            // On failure, callbackCheck receives false and the rename_failse string.
            val renameFailse = fragment.getString(R.string.rename_failse)
            callbackCheck(false, renameFailse)
        }
    }
}
