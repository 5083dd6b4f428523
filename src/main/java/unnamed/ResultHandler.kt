/*
 * Refreshes an AudioFolderFragment when a launched activity returns RESULT_OK. It redraws the
 * adapter, asks the view model to reload audio, and shows either the empty view or the song list.
 */
package unnamed

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ResultHandler(private val mOwner: Any) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // mOwner must be an AudioFolderFragment, or this cast throws.
        val fragment = mOwner as AudioFolderFragment
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.adapter.notifyDataSetChanged()
            fragment.audioActivity.viewModel.reloadAudio()
            // This check reads the adapter right after reloadAudio is called, so it reflects
            // whatever data the adapter holds at that moment.
            if (fragment.adapter.isEmpty()) {
                Log.d("TAG", "launcher")
                fragment.binding?.emptyView?.show()
                fragment.binding?.rvFolderSongs?.hide()
            } else {
                fragment.binding?.emptyView?.hide()
                fragment.binding?.rvFolderSongs?.show()
            }

        }

    }
}
