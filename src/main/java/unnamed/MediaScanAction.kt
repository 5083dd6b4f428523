package unnamed

import android.media.MediaScannerConnection
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

// Передаёт пути в deleteFilesWithCallback и уведомляет медиасканер об этих путях
fun mediaScanAction(
    photoPreviewActivity: PhotoPreviewActivity,
    paths: ArrayList<String>,
) {
    // Удаляем файлы, результат приходит в колбэк; затем уведомляем сканер.
    photoPreviewActivity.deleteFilesWithCallback(paths, MediaScanResultCallback(photoPreviewActivity))
    // The scan request goes out as soon as deleteFilesWithCallback returns, not from its result
    // callback.
    val context = MainApplication.instance?.applicationContext
    MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
}
