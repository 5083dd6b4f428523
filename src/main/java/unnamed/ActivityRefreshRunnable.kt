package unnamed

class ActivityRefreshRunnable(private val target: Any, private val type: Int) : Runnable {

  override fun run() {
    // type picks the cast: 0 ItemRepository, 1 AllSongsFragment, else VideoListFragment; a
    // mismatched target throws ClassCastException.
    when (type) {
      0 -> {
        val repository = target as ItemRepository
        // The task is only queued here, not run.
        repository.taskQueue.enqueue(RepositoryTask(repository, 0))
      }
      1 -> {
        val fragment = target as AllSongsFragment
        fragment.listAdapter().clearSelection()
        fragment.setBottomPadding(false)
        fragment.updateToolbar()
        fragment.mAudioActivity.searchMenuItem?.collapseActionView()
        fragment.mAudioActivity.getSharedViewModel().reloadData()
        // Only the empty case changes visibility; a non-empty list leaves layoutEmpty and
        // recyclerView as they are.
        if (fragment.listAdapter().isListEmpty()) {
          fragment.binding
            ?.layoutEmpty
            ?.let { ViewUtils.show(it) }
          fragment.binding
            ?.recyclerView
            ?.let { ViewUtils.hide(it) }
        }
      }
      else -> {
        val fragment = target as VideoListFragment
        fragment.listAdapter().clearSelection()
        fragment.setBottomPadding(false)
        fragment.updateToolbar()
        fragment.mVideoActivity.searchMenuItem?.collapseActionView()
        fragment.mVideoActivity.getSharedViewModel().reloadData()
        if (fragment.listAdapter().isListEmpty()) {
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
