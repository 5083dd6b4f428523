package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.utils.DialogUtils

class AlbumSafeFolderLambda(private val activity: ImageInAlbumActivity) : () -> Unit {
    override fun invoke() {
        // The copy reports its end on a worker thread; the list and the notice belong to the main one.
        ThreadUtils.runOnUiThread {
                            // Read before resetSelection runs, so the loop below removes the items
                            // that were selected.
                            val listMove = ArrayList(activity.photoAdapter.selectedPhotos)
                            activity.photoAdapter.selectAll(false)
                            val mediaViewModel = activity.viewModel
                            // Drop the moved photos from the shown media list
                            for (photo in listMove) {
                                // Items absent from the list are ignored, and a null list skips
                                // removal entirely.
                                mediaViewModel.mediaLiveData.value?.remove(photo)
                            }
                            // Only when media remains is the list shown in place of the
                            // empty layout.
                            if (!mediaViewModel.mediaLiveData.value.isNullOrEmpty()) {
                                (activity.contentBinding as ImageInAlbumBinding?)?.emptyLayout?.hide()
                                (activity.contentBinding as ImageInAlbumBinding?)?.recyclerView?.show()
                            }
                            activity.clearActionMode()
                            activity.updateSelectionCount()
                            (activity.contentBinding as ImageInAlbumBinding?)?.root?.let { viewShow ->
                                DialogUtils.showDialogNotiSafe(
                                    viewShow.context,
                                    activity.getString(R.string.safe_folder),
                                    activity.getString(R.string.safe_message),
                                    activity.getString(R.string.safe_message_btn),
                                    OpenSafeAction(activity)
                                )
                            }
        }
    }
}
