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
        // A null adapter makes this false, so the empty layout is then hidden rather than shown.
        val isEmpty = owner.adapter?.filteredItems?.size == 0
        owner.contentBinding?.let {
            if (isEmpty) {
                ViewUtils.show(it.emptyLayout)
            } else {
                ViewUtils.hide(it.emptyLayout)
            }
        }
        owner.setLoadingVisible(false)
    }
}
