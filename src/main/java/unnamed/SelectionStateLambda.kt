/*
 * Tells a callback whether the one selected file is a favourite and whether it is pinned, as
 * (favourite, pinned). When there is no adapter, or the selection does not hold exactly one item,
 * the callback is not called.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageFragment

class SelectionStateLambda(private val fragment: StorageFragment) : Function1<Function2<Boolean, Boolean, Unit>, Unit> {
    override fun invoke(callback: Function2<Boolean, Boolean, Unit>) {
        val adapter = this.fragment.adapter
        if (adapter != null) {
            if ((adapter.getSelectedFileInfos() as ArrayList<*>).size == 1) {
                val viewModel: FileListViewModel = this.fragment.mViewModel
                val item: FileInfo = (adapter.getSelectedFileInfos() as ArrayList<*>)[0] as FileInfo
                // The four branches amount to callback(isFavourite, isPinned); e.g. a pinned file
                // that is not a favourite gives (false, true).
                if (viewModel.isFavourite(item)) {
                    if (viewModel.isPinned(item)) {
                        callback.invoke(true, true)
                    } else {
                        callback.invoke(true, false)
                    }
                } else if (viewModel.isPinned(item)) {
                    callback.invoke(false, true)
                } else {
                    callback.invoke(false, false)
                }
            }
        }
    }
}
