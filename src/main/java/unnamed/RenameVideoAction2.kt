/*
 * Renames a video from the video list. It checks for the SD card permission dialog, builds the
 * target path from the parent directory, new name and extension, rejects names that already exist,
 * and otherwise renames through Operations. On success it stamps the modified time, rescans the
 * old and new paths, closes search and action mode, swaps the model in the adapter and view model,
 * and shows a snackbar. callbackCheck gets true with an empty message or false with an error
 * string.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.sdUtils.Operations
import java.io.File

class RenameVideoAction2(
    val fragment: VideoListFragment,
    val video: VideoModel,
    val extension: String
) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(
        newName: String,
        callbackCheck: (Boolean, String) -> Unit
    ) {
        // When the permission dialog applies, callbackCheck is not invoked at all.
        if (Operations.checkShowPermissionDialog(
                fragment.requireActivity(),
                arrayListOf(video.path ?: "")
            )
        ) {
            fragment.showMessage("SD card")
            return
        }

        val newVideoParentDir = PathUtils.getParentPath(video.path)
        // The same path is rebuilt for the exists check, the rename and the destination, so each
        // build must produce the same string.
        val newVideoPath = FileNameBuilder.build(newVideoParentDir, newName, '.').append(extension).toString()

        if (PathUtils.exists(newVideoPath)) {
            val message = fragment.getString(R.string.file_name_exist)
            callbackCheck.invoke(false, message)
        } else {
            if (Operations.rename(
                    video.path,
                    FileNameBuilder.build(newVideoParentDir, newName, '.').append(extension).toString(),
                    fragment.requireActivity()
                )
            ) {
                val destPath = FileNameBuilder.build(newVideoParentDir, newName, '.').append(extension).toString()
                val descFile = File(destPath)
                // Setting lastModified to now before reading it makes the new model's date the
                // rename time.
                descFile.setLastModified(System.currentTimeMillis())
                val newVideo = VideoModel(
                    path = descFile.path,
                    name = descFile.name,
                    date = descFile.lastModified(),
                    duration = video.duration,
                    size = descFile.length()
                )

                // Both the old and new paths are scanned so the media store sees the removal and
                // the new file.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    arrayOf(video.path, destPath), null, null
                )
                callbackCheck.invoke(true, "")
                fragment.videoActivity.searchItem?.collapseActionView()
                fragment.finishActionMode()

                // The adapter is given the old path and the view model the old model, to identify
                // the entry to replace.
                fragment.adapter.replaceVideo(newVideo, video.path)
                fragment.videoActivity.viewModel.replaceVideo(newVideo, video)
                (fragment.contentBinding as VideoListBinding?)?.root?.let {
                    val snackbar = SnackbarBuilder(it)
                    snackbar.message = fragment.getString(R.string.rename_success)
                    snackbar.show()
                }
            } else {
                // On failure the action mode and search stay as they were, and only the callback
                // hears about it.
                val message = fragment.getString(R.string.rename_failse)
                callbackCheck.invoke(false, message)
            }
        }
    }
}
