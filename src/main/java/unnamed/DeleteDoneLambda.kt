/*
 * Finishes a delete of APK items. The items leave the fragment's adapter and the hosting
 * AppActivity, and the activity returns to normal edit mode. The empty view is refreshed, loading
 * is hidden and pendingDelete is cleared.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.app.AppActivity
import kotlin.jvm.internal.Lambda

class DeleteDoneLambda(
    @JvmField val fragment: ApkListFragment,
    @JvmField val items: List<ApkDocItem>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val adapter = fragment.adapter
        if (adapter != null) {
            adapter.removeItems(items)
        }
        val currentActivity = fragment.activity
        // Each activity lookup skips its step when the fragment is not attached to an AppActivity,
        // while the fragment's own updates still run.
        val activity = if (currentActivity is AppActivity) currentActivity else null
        if (activity != null) {
            activity.removeItems(items)
        }
        fragment.setBottomPadding(false)
        val currentActivity2 = fragment.activity
        val activity2 = if (currentActivity2 is AppActivity) currentActivity2 else null
        if (activity2 != null) {
            activity2.switchMode(BaseEditFragment.EditMode.NORMAL)
        }
        fragment.updateEmptyView()
        fragment.setLoadingVisible(false)
        // pendingDelete is cleared only after the list and screen state have been reset.
        fragment.pendingDelete = false
        Log.e("devtag", "DONE DELETE")
    }
}
