package unnamed

import android.media.MediaScannerConnection
import android.net.Uri
import com.dorvetor.filemanager.model.CleanInfo

/**
 * One scan of the cleaned list; the scan of the entry at the last index hands the whole list to
 * callback.
 */
class ScanCompletedListener3(
    private val index: Int,
    private val fileList: ArrayList<CleanInfo>,
    private val callback: (ArrayList<CleanInfo>) -> Unit
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        if (index == fileList.size - 1) callback(fileList)
    }
}
