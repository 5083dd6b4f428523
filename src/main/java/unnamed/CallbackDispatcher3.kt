/*
 * Handles a PhotoListFragment's activity result by deleting the adapter's selected photos and
 * refreshing the image view model when the result is OK. It also labels the tabs of an
 * AudioActivity's tab layout. After a delete that leaves the list empty, the empty view replaces
 * the recycler view.
 */
package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity

/**
 * Serves two interfaces through one target. Each method casts target to a different type, so
 * only the method matching the target's real type may be called.
 */
class CallbackDispatcher3(
    val target: Any
) : ActivityResultCallback<Any?>,
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onActivityResult(o: Any?) {
        val t = target as PhotoListFragment
        val result = o as ActivityResult
        // Any other result code, such as a cancelled request, leaves the selection and the list
        // untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            t.adapter.deleteSelected()
            t.imageActivity.searchItem?.collapseActionView()
            t.imageActivity.viewModel.refreshData()
            // Only the empty case changes visibility, so a list that still has items keeps its
            // current views.
            if (t.adapter.isEmpty()) {
                t.binding?.emptyView?.let {
                    ViewUtils.show(
                        it
                    )
                }
                t.binding?.recyclerView?.let {
                    ViewUtils.hide(
                        it
                    )
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val t = target as AudioActivity
        // Position 0 gets the songs label, and every other position, such as 1, gets the folder
        // label.
        tab.text = if (position == 0) t.getString(R.string.txt_songs) else t.getString(R.string.txt_folder)
    }
}
