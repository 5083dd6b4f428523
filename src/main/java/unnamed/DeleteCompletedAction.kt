/*
 * Finishes a deletion: drops the items from the adapter and the view model, returns the fragment
 * to normal mode, and hides the zip file list only when no rows remain.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem
import unnamed.BaseEditFragment.EditMode

class DeleteCompletedAction(
	private val fragment: ZipFilesFragment,
	private val items: List<ApkDocItem>
) : () -> Unit {

    override fun invoke() {
        fragment.adapter?.removeItems(items)
        fragment.mViewModel.removeItems(items)
        fragment.setBottomPadding(false)
        fragment.applyMode(EditMode.NORMAL)
        // A null adapter makes this null == 0, which is false, so the list stays visible.
        val isEmpty = fragment.adapter?.items?.size == 0
        (fragment.contentBinding as FragmentZipFilesBinding?)?.zipFileList?.run {
            if (isEmpty) {
                gone()
            } else {
                visible()
            }
        }
        fragment.setLoadingVisible(false)
        fragment.pendingDelete = false
        Log.e("debugtag0908", "DONE DELETE")
    }
}
