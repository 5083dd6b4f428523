/*
 * Runs once a delete finishes: it drops the files from adapter and view model, leaves selection
 * mode, shows or hides the empty view, and hides loading.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.FileInfo

class DeleteDoneAction(private val owner: SafeFolderFragment, private val files: List<FileInfo>) : () -> Unit {

    override fun invoke() {
        owner.adapter?.removeItems(files)
        owner.mViewModel.removeItems(files)
        owner.adapter?.setSelectionMode(false)
        owner.setViewMode(BaseEditFragment.EditMode.NORMAL)
        // A null adapter does not compare equal to 0, so in that case the empty view is hidden.
        if (owner.adapter?.itemCount == 0) {
            owner.contentBinding?.emptyView?.visible()
        } else {
            owner.contentBinding?.emptyView?.gone()
        }
        owner.pendingDelete = false
        Log.e("devuser0908", "DONE DELETE")
        owner.setLoadingVisible(false)
    }

}
