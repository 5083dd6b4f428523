/*
 * Handles a launched activity's result for an audio or video list screen, and, as a dialog button
 * callback, starts the document-tree picker.
 */
package unnamed

import android.util.Log
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorvetor.filemanager.base.BaseActivity

/**
 * kind picks the branch in onActivityResult, and target is cast to whatever type each entry point needs,
 * so a mismatch throws ClassCastException.
 */
class ResultDispatcher2(val kind: Int, val target: Any) : CustomDialog.ButtonCallback, ActivityResultCallback<ActivityResult?> {

    override fun onActivityResult(result: ActivityResult?) {
        when (kind) {
            // Kind 3 expects an AllSongsFragment and every other kind a VideoListFragment. result
            // must not be null.
            3 -> {
                val u = target as AllSongsFragment
                Log.e("debug_log", "result.resultCode = " + result!!.resultCode + " - Activity.RESULT_OK: -1")
                // -1 is Activity.RESULT_OK, as the log line notes; any other result code leaves
                // the screen as it is.
                if (result.resultCode == -1) {
                    // On success the list leaves selection mode: padding is reset, the action mode
                    // is finished, all items are unselected and search is collapsed before the
                    // audio list is reloaded.
                    u.setListPadding(false)
                    u.finishActionMode()
                    u.viewModel.selectAll(false)
                    val audioActivity = u.mAudioActivity
                    audioActivity.searchMenuItem?.collapseActionView()
                    val audioViewModel = u.mAudioActivity.viewModel
                    audioViewModel.reloadAudio()
                    // If the list is then empty, the empty layout is shown and the recycler
                    // hidden; a null binding skips both.
                    if (u.viewModel.isListEmpty()) {
                        val emptyBinding = u.binding as FragmentAudioListBinding?
                        emptyBinding?.layoutEmpty?.let { ViewUtils.show(it) }
                        val listBinding = u.binding as FragmentAudioListBinding?
                        listBinding?.recyclerView?.let { ViewUtils.hide(it) }
                    }
                }
            }
            else -> {
                val u = target as VideoListFragment
                // Same sequence as the audio branch, using the adapter for selection and emptiness
                // and refreshAllVideos for reloading.
                if (result!!.resultCode == -1) {
                    u.setBottomPadding(false)
                    u.finishActionMode()
                    u.adapter.setAllSelected(false)
                    u.videoActivity.searchItem?.collapseActionView()
                    val videoViewModel = u.videoActivity.viewModel
                    videoViewModel.refreshAllVideos()
                    if (u.adapter.isEmpty()) {
                        val emptyBinding = u.binding as FragmentVideoListBinding?
                        emptyBinding?.layoutEmpty?.let { ViewUtils.show(it) }
                        val listBinding = u.binding as FragmentVideoListBinding?
                        listBinding?.recyclerView?.let { ViewUtils.hide(it) }
                    }
                }
            }
        }
    }

    override fun onClick(dialog: CustomDialog?, button: DialogButton?) {
        // Here target must be a BaseActivity; the launcher opens the system folder picker through
        // ACTION_OPEN_DOCUMENT_TREE with no launch options.
        val u = target as BaseActivity<*>
        u.activityResultLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), null)
    }
}
