/*
 * A zero-argument action for the archive list that opens StorageActivity through its ZipActivity
 * host, passing two string extras: the folder to show and the screen's title.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity

class OpenStorageAction6(
	private val fragment: ZipFilesFragment,
	private val folderName: String
) : () -> Unit {

    override fun invoke() {
        val activity = fragment.activity
        // Only a ZipActivity host navigates. Any other or detached activity leaves this a no-op.
        if (activity is ZipActivity) {
            activity.openActivity(
                StorageActivity(),
                Bundle().apply {
                    // The folder key gets folderName passed through PathUtils.getParentPath, not
                    // folderName itself.
                    putString(
                        "key_storage_folder",
                        PathUtils.getParentPath(folderName)
                    )
                    putString(
                        "key_name_storage_screen",
                        fragment.getString(R.string.storage)
                    )
                }
            )
        }
    }
}
