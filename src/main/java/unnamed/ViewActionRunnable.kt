package unnamed

/**
 * The type picks the action, and target must be the class that action casts to, or a
 * ClassCastException is thrown. Any type other than 0 to 2 expects a PhotoAlbumFragment.
 */
class ViewActionRunnable(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val host = target as AdapterHost
                host.animator.start()
                // The pending task runs 2000 ms after the animator starts.
                host.scheduleDelayed(host.pendingTask, 2000)
            }
            1 -> {
                (target as ApkListFragment).updateEmptyView()
            }
            2 -> {
                (target as FavouriteFilesFragment).mViewmodel.loadFavourites()
            }
            else -> {
                val fragment = target as PhotoAlbumFragment
                fragment.mPhotoAlbumAdapter.removeSelected()
                fragment.setBottomPadding(false)
                fragment.clearSelectionMode()
                fragment.mImageActivity.viewModel.clearViewCache()
                // This check comes after removeSelected, so the empty layout appears once the last
                // photos are removed.
                if (fragment.mPhotoAlbumAdapter.isListEmpty()) {
                    (fragment.binding as PhotoListBinding?)?.emptyLayout?.show()
                    (fragment.binding as PhotoListBinding?)?.photoRecycler?.hide()
                }
            }
        }
    }
}
