/*
 * Moves each pending APK copy from its old path to a destination chosen by its copy mode, after
 * making sure the backup folder exists. Each item produces one progress callback. The last
 * callback also says whether the list should be reloaded.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Calendar

fun copyResult(mItems: ArrayList<ItemCopy>,
               mContext: Context?,
               mCallbackTarget: AppListViewModel,
               mProgressCallback: (isFinish: Boolean, index: Int, s: String, isCallBackReloadList: Boolean) -> Unit) {
    PathUtils.createFolder(Constant.backupApps)
    if (mItems.size > 0 && mContext != null) {
        mItems.forEachIndexed { index, s ->
            val newPath = when (s.selectCopy) {
                // REPLACE and NONE both write to path + ".apk"; KEEP_BOOTH inserts a timestamp so
                // the existing file is kept; SKIP produces no destination.
                ItemCopy.CopyMode.REPLACE -> s.path + ".apk"
                ItemCopy.CopyMode.KEEP_BOOTH -> s.path + "_" + UtilsApps.getTime(Calendar.getInstance().time, "yyyy_MM_dd_HH_mm_ss") + ".apk"
                ItemCopy.CopyMode.SKIP -> null
                ItemCopy.CopyMode.NONE -> s.path + ".apk"
            }
            // isRunning is checked for every item, so stopping halts the remaining moves while
            // progress callbacks still fire.
            if (mCallbackTarget.isRunning && newPath != null) {
                if (PathUtils.moveFile(s.pathOld, newPath)) {
                    Log.e("copy_debug", newPath + " - " + s.selectCopy)
                    // The media scanner is notified only when the move succeeded.
                    MediaScannerConnection.scanFile(MainApplication.instance?.applicationContext, arrayOf(newPath), null, null)
                }
            }
            val isFinish = index == mItems.size - 1
            // A reload is requested only on the last item, and only when at least one item was not
            // SKIP; if every item is SKIP it stays false.
            val isCallBackReloadList = isFinish && (mItems.any { it.selectCopy == ItemCopy.CopyMode.REPLACE } || mItems.any { it.selectCopy == ItemCopy.CopyMode.KEEP_BOOTH } || mItems.any { it.selectCopy == ItemCopy.CopyMode.NONE })
            // Skipped items report an empty string as their path.
            mProgressCallback(isFinish, index, newPath ?: "", isCallBackReloadList)
        }
    }
}
