/*
 * Updates the folder-video screen after items are removed: it logs both list sizes, deletes the
 * selected items from the adapter, leaves selection mode, reloads data, collapses search and hides
 * loading.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.screen.media.video.view.VideoInFolderActivity

class VideoListRefresher2(
	private val resultList: List<*>,
	private val listPath: ArrayList<*>,
	private val folderVideoActivity: VideoInFolderActivity
) : Runnable {
	override fun run() {
		Log.e("AndroidXI", "${resultList.size} -  ${listPath.size}")
		folderVideoActivity.run {
			adapter.deleteSelected()
			finishSelectionMode()
			viewModel.refreshData()
			searchMenuItem?.collapseActionView()
			binding?.baseLoadingView?.gone()
			// An emptied adapter swaps the list for the empty view; nothing here reverses that
			// swap.
			if (adapter.isEmpty()) {
				(contentBinding as VideoBinding2?)?.emptyView?.show()
				(contentBinding as VideoBinding2?)?.recyclerView?.hide()
			}
		}
	}
}
