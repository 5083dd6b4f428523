/*
 * Renames a photo file on disk and passes the new path to the media index, the photo adapter and
 * the view model. The result goes back through callbackCheck as a success flag and an error
 * message. The handler stops early when a permission dialog is shown. It fails without touching
 * the file when the target name is taken, and it updates the UI only after Operations.rename
 * succeeds.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

/**
 * Handles renaming of a [MediaPhoto]:
 *  1. Permission check via [Operations.checkShowPermissionDialog]
 *  2. Conflict check (target name already exists)
 *  3. Performs the rename, scans the file into MediaStore
 *  4. Updates the adapter and view-model and calls [callbackCheck]
 */
class RenameMediaHandler(
    private val fragment: PhotoListFragment,
    private val photo: MediaPhoto,
    private val extension: String
) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {
        val activity = fragment.requireActivity()

        // When the permission dialog is shown, the method returns without calling callbackCheck,
        // so the caller gets no result for this attempt.
        if (Operations.checkShowPermissionDialog(activity, arrayListOf(photo.path))) {
            fragment.showMessage("SD card")
            return
        }

        val folder = PathUtils.getParentPath(photo.path)
        val newPath = FileNameBuilder.build(folder, newName, '.')
            .append(extension)
            .toString()

        if (PathUtils.exists(newPath)) {
            callbackCheck(false, fragment.getString(R.string.file_name_exist))
        } else {
            val oldPath = photo.path
            val success = Operations.rename(oldPath, newPath, fragment.requireActivity())

            if (success) {
                val targetFile = File(
                    FileNameBuilder.build(folder, newName, '.')
                        .append(extension)
                        .toString()
                )
                // Stamps the renamed file with the current time, so the MediaPhoto built next
                // carries that time along with the file's current size.
                targetFile.setLastModified(System.currentTimeMillis())

                val renamed = MediaPhoto(
                    targetFile.path,
                    targetFile.name,
                    targetFile.lastModified(),
                    targetFile.length()
                )

                // Both the old and new paths are scanned, so the media index can drop the old
                // entry and pick up the new one.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    arrayOf(photo.path, newPath),
                    null,
                    null
                )

                callbackCheck(true, "")

                fragment.imageActivity.searchItem?.collapseActionView()
                fragment.clearSelectionMode()

                // The adapter receives the renamed photo together with the old path, while the
                // view model receives the original MediaPhoto object.
                fragment.adapter.replacePhoto(renamed, photo.path)

                fragment.imageActivity.viewModel.replaceMedia(renamed, photo)

                fragment.binding?.root?.let { root ->
                    SnackbarBuilder(root).apply {
                        message = fragment.getString(R.string.rename_success)
                    }.show()
                }
            } else {
                callbackCheck(false, fragment.getString(R.string.rename_failse))
            }
        }
    }

}
