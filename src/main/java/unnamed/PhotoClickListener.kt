package unnamed

import android.content.Intent
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

/**
 * Tap on a photo: opens the preview at that photo over the whole list, or in selection mode
 * toggles the photo.
 */
class PhotoClickListener(private val fragment: PhotoListFragment) : (ArrayList<MediaPhoto>, Int) -> Unit {
    override fun invoke(photos: ArrayList<MediaPhoto>, position: Int) {
        if (fragment.actionMode != null) {
            fragment.toggleSelection(photos[position])
            return
        }
        MainApplication.instance?.setPhotoList(photos)
        val intent = Intent(fragment.requireActivity(), PhotoPreviewActivity::class.java)
        intent.putExtra("key_photo", photos[position])
        intent.putExtra("key_photo_position", position)
        fragment.resultLauncher.launch(intent, null)
    }
}
