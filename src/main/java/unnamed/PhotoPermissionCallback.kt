/*
 * Handles a permission result; false does nothing. On true it collects the photos' paths, then
 * either flags a pending delete and shows a message when Operations calls for the SD card dialog,
 * or queues a DeleteListCoroutine for those paths.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.sdUtils.Operations

class PhotoPermissionCallback(
  val photos: ArrayList<MediaPhoto>,
  val fragment: PhotoListFragment
) : (Boolean) -> Unit {
  override fun invoke(result: Boolean) {
    if (result) {
      val deletePhoto = arrayListOf<String>()
      for (photo in photos) {
        deletePhoto.add(photo.path)
      }

      if (Operations.checkShowPermissionDialog(fragment.requireActivity(), deletePhoto)) {
        fragment.pendingDelete = true
        fragment.showMessage("SD card")
      } else {
        FileHelpers.enqueueSuspendWork(
          DeleteListCoroutine(
            fragment,
            deletePhoto
          )
        )
      }
    }
  }
}
