/*
 * Finishes a list action on an audio or video list fragment: it clears the selection and bottom
 * padding, refreshes the selection title, collapses the host screen's search view and asks the
 * host view model to reload. When the list reports empty it shows the empty view and hides the
 * recycler; a non-empty list leaves both views as they were.
 */
package unnamed

class ActivityRefreshRunnable(private val target: Any, private val type: Int) : Runnable {

  override fun run() {
    // type picks the cast: 1 AllSongsFragment, else VideoListFragment (the data-transport branch 0 is
    // left to the library); a
    // mismatched target throws ClassCastException.
    when (type) {
      1 -> {
        val fragment = target as AllSongsFragment
        fragment.viewModel.selectAll(false)
        fragment.setListPadding(false)
        fragment.updateSelectionTitle()
        fragment.mAudioActivity.searchMenuItem?.collapseActionView()
        fragment.mAudioActivity.viewModel.reloadAudio()
        if (fragment.viewModel.isListEmpty()) {
          fragment.binding
            ?.emptyView
            ?.let { ViewUtils.show(it) }
          fragment.binding
            ?.recyclerView
            ?.let { ViewUtils.hide(it) }
        }
      }
      else -> {
        val fragment = target as VideoListFragment
        fragment.adapter.setAllSelected(false)
        fragment.setBottomPadding(false)
        fragment.updateSelectionTitle()
        fragment.videoActivity.searchItem?.collapseActionView()
        fragment.videoActivity.viewModel.refreshData()
        // A null binding skips both visibility changes without error.
        if (fragment.adapter.isEmpty()) {
          fragment.binding
            ?.layoutEmpty
            ?.let { ViewUtils.show(it) }
          fragment.binding
            ?.recyclerView
            ?.let { ViewUtils.hide(it) }
        }
      }
    }
  }
}
