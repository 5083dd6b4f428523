/*
 * Finishes a delete on the storage screen: it removes the deleted files from the adapter and the
 * view model, leaves edit mode, shows or hides the empty view, then clears pendingDelete and hides
 * the loading indicator.
 */
package com.dorvetor.filemanager.screen.storage

import android.util.Log
import com.dorvetor.filemanager.model.FileInfo
import unnamed.BaseEditFragment
import unnamed.StorageBinding
import unnamed.ViewUtils

class DeleteDoneAction(val fragment: StorageFragment, val files: List<FileInfo>) : () -> Unit {
    override operator fun invoke() {
        // The adapter is updated first so the size check below sees the shrunk list; with no
        // adapter that check is false and the empty view is hidden.
        fragment.adapter?.removeItems(files)
        fragment.mViewModel.removeFiles(files)
        fragment.setBottomBarVisible(false)
        fragment.setMode(BaseEditFragment.EditMode.NORMAL)
        // The empty-state layout is shown only when no files remain
        if (fragment.adapter?.fileList?.size == 0) {
            (fragment.contentBinding as StorageBinding?)?.emptyView?.let { ViewUtils.show(it) }
        } else {
            (fragment.contentBinding as StorageBinding?)?.emptyView?.let { ViewUtils.hide(it) }
        }
        fragment.pendingDelete = false
        Log.e("DeleteDebug", "DONE DELETE")
        fragment.setLoadingVisible(false)
    }
}
