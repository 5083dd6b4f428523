/*
 * Runs after items are deleted on the zip-files screen: it removes them from the adapter and view
 * model, returns to normal edit mode and toggles the empty layout.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class RefreshAfterDeleteAction(
    val fragment: ZipFilesFragment,
    val items: List<ApkDocItem>
) : () -> Unit {

    override fun invoke() {
        fragment.adapter?.removeItems(items)
        fragment.mViewModel.removeItems(items)
        fragment.setBottomPadding(false)
        fragment.applyMode(BaseEditFragment.EditMode.NORMAL)
        // A null adapter makes this comparison false, so the empty layout is hidden.
        if (fragment.adapter?.items?.size == 0) {
            (fragment.contentBinding as SearchBinding?)?.emptyLayout?.show()
        } else {
            (fragment.contentBinding as SearchBinding?)?.emptyLayout?.hide()
        }
        fragment.setLoadingVisible(false)
    }
}
