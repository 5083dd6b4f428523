/*
 * Removes the photo at the current position, refreshes the adapter and leaves the screen once the
 * adapter reports no items.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

class RemovePhotoAction(private val activity: PhotoPreviewActivity) : () -> Unit {
    override fun invoke() {
        if (activity.photos.size > 0) {
            activity.photos.removeAt(activity.currentPosition)
        }
        activity.adapter?.notifyDataSetChanged()
        if (activity.adapter!!.count <= 0) activity.onBackPressed()
    }
}
