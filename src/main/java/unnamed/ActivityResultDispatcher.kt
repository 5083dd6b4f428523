/*
 * Routes an activity result to one of three screens chosen by kind, and acts only when the result
 * code is RESULT_OK. Each branch casts target to its screen and then updates it. Kind 0 reloads
 * the audio list. Kind 1 removes the selected photos and refreshes the album. Any other kind
 * removes the selected videos and refreshes the album. When no videos are left, it swaps the list
 * for the empty view. Branches 0 and 1 also collapse the screen's search action view when one
 * exists.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity

/**
 * kind 0 expects an AllSongsFragment, 1 an ImageInAlbumActivity, and any other kind a
 * VideoAlbumFragment. A wrong target or value fails the cast.
 */
class ActivityResultDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : ActivityResultCallback<ActivityResult> {

    /**
     * Any other result code, such as RESULT_CANCELED, leaves the screen unchanged in every branch.
     */
    override fun onActivityResult(value: ActivityResult) {
        // kind selects which screen handles the result
        when (kind) {
            0 -> {
                val fragment = target as AllSongsFragment
                val result = value as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // searchMenuItem is nullable, so it is collapsed only when present; the audio
                    // reload through the activity's view model runs either way.
                    val item = fragment.mAudioActivity.searchMenuItem
                    if (item != null) {
                        item.collapseActionView()
                    }
                    fragment.mAudioActivity.viewModel.reloadAudio()
                }
            }
            1 -> {
                val activity = target as ImageInAlbumActivity
                val result = value as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    // The selected photos leave the adapter before the view model refresh; the
                    // search view is collapsed last.
                    activity.photoAdapter.deleteSelected()
                    activity.viewModel.refreshData()
                    val item = activity.searchMenuItem
                    if (item != null) {
                        item.collapseActionView()
                    }
                }
            }
            else -> {
                val fragment = target as VideoAlbumFragment
                val result = value as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.videoAdapter.deleteSelectedItems()
                    fragment.videoActivity.viewModel.refreshData()
                    // Adapter emptiness is checked only after the selected items are removed. For
                    // example, deleting all 3 of 3 videos shows the empty view and hides the list.
                    if (fragment.videoAdapter.isEmpty()) {
                        // contentBinding is read and cast separately for each view, so a null
                        // binding or a null child skips only that one show or hide step.
                        val binding = fragment.contentBinding as FragmentVideoAlbumBinding?
                        if (binding != null) {
                            val emptyView = binding.emptyView
                            if (emptyView != null) {
                                ViewUtils.show(emptyView)
                            }
                        }
                        val binding2 = fragment.contentBinding as FragmentVideoAlbumBinding?
                        if (binding2 != null) {
                            val recyclerView = binding2.rvVideoAlbum
                            if (recyclerView != null) {
                                ViewUtils.hide(recyclerView)
                            }
                        }
                    }
                }
            }
        }
    }
}
