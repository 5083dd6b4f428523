package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

// При успешном результате ставит RemovePhotoAction в очередь для экрана превью.
class MediaScanResultCallback(
    private val photoPreviewActivity: PhotoPreviewActivity, // Экран превью фото
) : Function3<Boolean, Int, String, Unit> {
    /**
     * Only isSuccess decides whether RemovePhotoAction is queued. count and name are ignored, and
     * a failure queues nothing.
     */
    override fun invoke(isSuccess: Boolean, count: Int, name: String) {
        // При успехе ставим действие в очередь.
        if (isSuccess) {
            FileHelpers.enqueueWork(RemovePhotoAction(photoPreviewActivity))
        }
    }
}
