/*
 * Asks the hosting DocumentActivity to delete the given paths, passing a callback. It then has
 * MediaScannerConnection scan the same paths. If the activity is not a DocumentActivity, no delete
 * is requested but the scan still runs.
 */
package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.document.DocumentActivity

class ScanFilesCoroutine(
  private val fragment: DocumentFragment,
  private val paths: java.util.ArrayList<String>,
  private val apkItems: List<ApkDocItem>
) : suspend () -> Unit {
  override suspend fun invoke() {
    val callback = ScanDialogCallback(fragment, apkItems)
    (fragment.activity as? DocumentActivity)?.deleteFilesWithCallback(paths, callback)
    MediaScannerConnection.scanFile(
      MainApplication.instance?.applicationContext, paths.toTypedArray(), null, null
    )
  }

  class ScanDialogCallback(
    private val fragment: DocumentFragment,
    private val apkItems: List<ApkDocItem>
  ) : (Boolean, Int, String) -> Unit {
    override fun invoke(isOk: Boolean, pos: Int, name: String) {
      // Only a successful result queues DeleteItemsAction for the APK items. pos and name are not
      // used.
      if (!isOk) return
      FileHelpers.enqueueWork(DeleteItemsAction(fragment, apkItems))
    }
  }
}
