package unnamed

/**
 * The type picks the action, and target must be the class that action casts to, or a
 * ClassCastException is thrown. Any type other than 1 and 2 expects a PhotoAlbumFragment.
 */
class ViewActionRunnable(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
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
                fragment.mImageActivity.viewModel.refreshData()
                // This check comes after removeSelected, so the empty layout appears once the last
                // photos are removed.
                if (fragment.mPhotoAlbumAdapter.isListEmpty()) {
                    (fragment.binding as AlbumItemBinding?)?.emptyView?.show()
                    (fragment.binding as AlbumItemBinding?)?.rvAlbums?.hide()
                }
            }
        }
    }
}
