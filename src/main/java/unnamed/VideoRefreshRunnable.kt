/*
 * Removes the selected videos from the adapter, resets the list padding, ends action mode and
 * refreshes the view model. If the adapter is then empty, it shows the empty layout and hides the
 * list.
 */
package unnamed

import android.util.Log

internal class VideoRefreshRunnable(
    private val items: List<String>,
    private val listPath: ArrayList<String>,
    private val owner: VideoAlbumFragment,
) : Runnable {
    override fun run() {
        Log.e("AndroidXI", items.size.toString() + " -  " + listPath.size)

        owner.videoAdapter.deleteSelectedItems()
        owner.setListPadding(false)
        owner.finishActionMode()
        owner.videoActivity.viewModel.refreshData()
        // Checked after deleteSelectedItems, so it sees the list without the removed rows.
        if (owner.videoAdapter.isEmpty()) {
            (owner.contentBinding as BindingHolder?)?.emptyLayout?.let { ViewUtils.show(it) }
            (owner.contentBinding as BindingHolder?)?.recyclerView?.let { ViewUtils.hide(it) }
        }
    }
}
