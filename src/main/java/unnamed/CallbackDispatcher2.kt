/*
 * Serves two unrelated callbacks for one owner. After an OK activity result it resets the audio
 * folder screen's selection, action mode and search, then reloads the folder. It also labels the
 * video screen's tabs. Each method casts owner to its own activity type.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity

/**
 * owner must match the method called: AudioInFolderActivity or VideoActivity. Any other owner
 * makes the cast throw.
 */
class CallbackDispatcher2(private val owner: Any) : ActivityResultCallback<ActivityResult>, TabLayoutMediator.TabConfigurationStrategy {
    override fun onActivityResult(result: ActivityResult) {
        val activity = owner as AudioInFolderActivity
        val activityResult = result as ActivityResult
        // Results other than RESULT_OK, such as a cancel, leave the screen untouched.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activity.setActionModeVisible(false)
            activity.clearActionMode()
            activity.songAdapter.selectAll(false)
            activity.searchMenuItem?.collapseActionView()
            // The folder reloads only when folderAudio is non-null, using its parentId.
            activity.folderAudio?.let { activity.folderViewModel.loadFolder(it.parentId) }
            // Nothing left in the folder: show the empty view instead of the list
            if (activity.songAdapter.isListEmpty()) {
                activity.contentBinding?.emptyLayout?.let { ViewUtils.show(it) }
                activity.contentBinding?.recyclerView?.let { ViewUtils.hide(it) }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = owner as VideoActivity
        // Position 0 gets the video label; every other position, such as 1, gets the folder label.
        tab.setText(if (position == 0) activity.getString(R.string.txt_video) else activity.getString(R.string.txt_folder))
    }
}
