/*
 * Renames a ZipFilesFragment item and refreshes the places that show it. invoke stops early when
 * Operations asks for a permission dialog, and stops with a message when a file with the new name
 * already exists. Otherwise it renames the file, builds a new ApkDocItem from the renamed file,
 * and has the media scanner scan both the old and the new path. It then swaps the item in the
 * adapter and, at the same position, in the view model's result list. callbackCheck gets true and
 * an empty message on success, or false and a message on failure.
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

class RenameFileAction2(val context: Context, val item: ApkDocItem, val fragment: ZipFilesFragment) : Function2<String, (Boolean, String) -> Unit, Unit> {
  override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
    // A null item path is checked as an empty string.
    val isRequire = Operations.checkShowPermissionDialog(context, arrayListOf(item.path ?: ""))
    if (isRequire) {
      fragment.showMessage("SD card")
      return
    }
    val sourcePath = PathUtils.getParentPath(item.path)
    // The new path is built by joining the parent path and the new name directly.
    if (PathUtils.exists(sourcePath + newName)) {
      callbackCheck.invoke(false, fragment.getString(R.string.file_name_exist))
      return
    }
    val isRenameSuccess = Operations.rename(item.path ?: "", sourcePath + newName, context)
    if (isRenameSuccess) {
      val newFilePath = sourcePath + newName
      Log.e("onClickApp", "New file: $newFilePath")
      val newFile = File(newFilePath)
      // The renamed file gets the current time, which is read back just below as the item's date.
      newFile.setLastModified(System.currentTimeMillis())
      val archive = DocumentType.getTypeAll(newFile.extension)
      val apk = ApkDocItem(
        newFile.path,
        archive,
        newFile.extension,
        newFile.name,
        newFile.path,
        newFile.lastModified(),
        length = newFile.length(),
        icon = item.icon,
        isSelected = false
      )
      MediaScannerConnection.scanFile(
        MainApplication.instance?.applicationContext,
        arrayOf(item.path, newFilePath),
        null,
        null
      )
      callbackCheck.invoke(true, "")
      fragment.applyMode(BaseEditFragment.EditMode.NORMAL)
      fragment.adapter?.replaceItem(apk, item.id ?: "")
      // Matched by the old path; the result is -1 when the list is null or has no such item.
      val index =
        fragment.mViewModel.resultList.value?.indexOfFirst { it.path == item.path }
          ?: -1
      if (index >= 0) {
        // The list is changed in place without setting a new value, so observers of resultList are
        // not notified by this.
        fragment.mViewModel.resultList.value?.removeAt(index)
        fragment.mViewModel.resultList.value?.add(index, apk)
      }
      (fragment.contentBinding as FragmentZipFilesBinding?)?.root?.also {
        SnackbarBuilder(it).apply { message = fragment.getString(R.string.rename_success) }.show()
      }
    } else {
      callbackCheck.invoke(false, fragment.getString(R.string.rename_failse))
    }
  }
}
