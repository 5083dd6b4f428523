/*
 * Removes the given items from adapter and view model, sets normal edit mode with bottom padding
 * off, then updates the empty view and hides loading.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class FileListRefresher(
    private val owner: RecentFilesFragment,
    private val items: List<ApkDocItem>,
) : Function0<Unit> {
    override fun invoke() {
        owner.adapter?.removeItems(items)
        owner.viewModel.removeItems(items)
        owner.setBottomPadding(false)
        owner.setMode(BaseEditFragment.EditMode.NORMAL)
        // A null adapter compares null with 0, which hides the empty view.
        val isEmpty = owner.adapter?.filteredItems?.size == 0
        owner.binding?.let {
            if (isEmpty) {
                ViewUtils.show(it.emptyView)
            } else {
                ViewUtils.hide(it.emptyView)
            }
        }
        owner.setLoadingVisible(false)
    }
}
