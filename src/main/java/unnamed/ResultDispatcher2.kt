package unnamed

import android.util.Log
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.dorvetor.filemanager.base.BaseActivity

/**
 * kind picks the branch in onResult, and target is cast to whatever type each entry point needs,
 * so a mismatch throws ClassCastException.
 */
class ResultDispatcher2(val kind: Int, val target: Any) : CallbackRegistry.Event<Any?>, CustomDialog.ButtonCallback, ResultCallback<ActivityResult?> {

    override fun onResult(result: ActivityResult?) {
        when (kind) {
            // Kind 3 expects an AllSongsFragment and every other kind a VideoListFragment. result
            // must not be null.
            3 -> {
                val u = target as AllSongsFragment
                Log.e("debug_log", "result.resultCode = " + result!!.resultCode + " - Activity.RESULT_OK: -1")
                // -1 is Activity.RESULT_OK. Any other code leaves selection and list untouched.
                if (result.resultCode == -1) {
                    u.setListPadding(false)
                    u.clearSelection()
                    u.getViewModel().unselectAll()
                    val audioActivity = u.mAudioActivity
                    audioActivity.searchMenuItem?.collapseActionView()
                    val audioViewModel = u.mAudioActivity.getMainViewModel()
                    audioViewModel.refresh()
                    // When no data is left after the refresh, the empty layout takes the list's
                    // place.
                    if (u.getViewModel().isEmptyData()) {
                        val emptyBinding = u.binding as FragmentAudioListBinding?
                        emptyBinding?.layoutEmpty?.let { ViewUtils.show(it) }
                        val listBinding = u.binding as FragmentAudioListBinding?
                        listBinding?.recyclerView?.let { ViewUtils.hide(it) }
                    }
                }
            }
            else -> {
                val u = target as VideoListFragment
                if (result!!.resultCode == -1) {
                    u.setBottomPadding(false)
                    u.clearSelection()
                    u.getAdapter().unselectAll()
                    u.mVideoActivity.searchMenuItem?.collapseActionView()
                    val videoViewModel = u.mVideoActivity.getMainViewModel()
                    videoViewModel.refresh()
                    if (u.getAdapter().isEmptyData()) {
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
        // Any button launches the document tree picker, so target must be a BaseActivity.
        val u = target as BaseActivity<*>
        u.documentTreeLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), null)
    }

    /**
     * listener must be an ActivityCallbackListener and target a CallbackEvent.
     */
    override fun invoke(listener: Any?) {
        (listener as ActivityCallbacks.ActivityCallbackListener).onCallback(target as CallbackEvent)
    }
}
