/*
 * Each override casts target to the type its callback needs, so an instance works only through the
 * interface matching its captured value; any other override throws ClassCastException.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.Consumer
import com.skydoves.powerspinner.OnSpinnerDismissListener

/**
 * One object serving several callback interfaces; [target] holds the captured value
 * of whichever callback the instance was created for.
 * */
class CallbackAdapter2(
    private val target: Any,
) : ActivityResultCallback<ActivityResult>, Consumer<Any>, OnSpinnerDismissListener {

    override fun onActivityResult(result: ActivityResult) {
        target as PhotoAlbumFragment
        result as ActivityResult
        // Only RESULT_OK removes the selected albums and refreshes the activity's data; other
        // result codes change nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            target.mPhotoAlbumAdapter.removeSelected()
            target.mImageActivity.viewModel.refreshData()
            // When nothing remains, the empty view replaces the album list; a null binding skips
            // this.
            if (target.mPhotoAlbumAdapter.isListEmpty()) {
                (target.contentBinding as AlbumItemBinding?)?.let {
                    ViewUtils.show(it.emptyView)
                    ViewUtils.hide(it.rvAlbums)
                }
            }
        }
    }

    override fun accept(result: Any) {
        target as Exception
        result as DrmSessionEventListener.EventDispatcher
        // Reports the captured exception through the dispatcher.
        result.drmSessionManagerError(target)
    }

    override fun onDismiss() {
        // Dismissal runs the captured function.
        target as Function0<Unit>
        target.invoke()
    }
}
