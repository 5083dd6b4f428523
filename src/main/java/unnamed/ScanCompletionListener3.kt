/*
 * Counts scan completions in a shared IntRef, and only the callback that brings it to exactly 2
 * stamps newFile's modification time and refreshes the owner fragment's view model data.
 */
package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File
import kotlin.jvm.internal.Ref

class ScanCompletionListener3(@JvmField val checkCallback: Ref.IntRef, @JvmField val newFile: File, @JvmField val owner: PhotoAlbumFragment) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        checkCallback.element++
        if (checkCallback.element == 2) {
            newFile.setLastModified(System.currentTimeMillis())
            owner.mImageActivity.viewModel.refreshData()
        }
    }

}
