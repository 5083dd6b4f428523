/*
 * Suspending task that adds up the sizes of the chosen files, then, through
 * FileHelpers.enqueueWork, hides the StorageFragment's loading view and opens a properties dialog
 * built from the first file and that total.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils

class FilePropertiesCoroutine(
    private val files: List<FileInfo>?,
    private val fragment: StorageFragment,
    private val context: Context
) : suspend () -> Unit {

    override suspend fun invoke() {
        var totalSize = 0L
        files?.forEach {
            // Files add their fileLength and folders the size from PathUtils.getFolderSize, so two
            // 1 KB files and a 3 KB folder give 5 KB.
            totalSize += if (!it.isFolder) {
                it.fileLength
            } else {
                PathUtils.getFolderSize(it.filePath.orEmpty())
            }
        }

        FileHelpers.enqueueWork {
            fragment.setLoadingVisible(false)

            val mediaPhoto = MediaPhoto(
                files?.get(0)?.filePath.orEmpty(),
                files?.get(0)?.fileName.orEmpty(),
                files?.get(0)?.date ?: 0L,
                totalSize
            )
            DialogUtils.showDialogProperties(
                context,
                mediaPhoto,
                false,
                files?.size ?: 1,
                totalSize
            )
        }
    }
}
