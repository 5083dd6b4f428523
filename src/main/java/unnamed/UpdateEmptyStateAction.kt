/*
 * Removes the given items from the large-files adapter and view model, leaves edit mode, and then
 * shows the no-file layout if the adapter is empty.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class UpdateEmptyStateAction(
    private val fragment: LargeFilesFragment,
    private val items: List<ApkDocItem>
) : () -> Unit {

    override fun invoke() {
        fragment.adapter?.removeItems(items)
        fragment.mViewModel.removeItems(items)
        fragment.setBottomActionMode(false)
        fragment.setViewMode(BaseEditFragment.EditMode.NORMAL)
        // With a null adapter the size is null, which does not equal 0, so the empty layout is
        // hidden.
        if (fragment.adapter?.items?.size == 0) {
            (fragment.binding as LargeFilesBinding?)?.layoutNoFileFound?.visible()
        } else {
            (fragment.binding as LargeFilesBinding?)?.layoutNoFileFound?.gone()
        }
        fragment.setLoadingVisible(false)
    }
}
