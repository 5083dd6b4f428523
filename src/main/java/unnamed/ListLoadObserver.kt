package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageFragment
import java.io.File

/**
 * Observer for a loaded file list, shared by the safe folder screen (kind 0)
 * and the storage screen (any other kind).
 */
class ListLoadObserver(target: BaseEditFragment<*>, v: Int): Observer<Any?> {
    private val kind = v
    private val target = target

    /**
     * Shows the loaded list and updates the refresh state, the breadcrumb
     * and the selected count.
     */
    override fun onChanged(result: Any?) {
        // Throws if the result is null or not a List. Both branches then expect an ArrayList of
        // FileInfo.
        val resultItems = result as List<*>

        // Kind 0 requires the target to be a SafeFolderFragment. Any other kind requires a
        // StorageFragment, otherwise the cast throws.
        if (kind == 0) {
            // Folder fragment: safe folder file list
            @Suppress("UNCHECKED_CAST")
            val folderFiles = resultItems as ArrayList<FileInfo>
            val folderFragment = target as SafeFolderFragment

            // Hide loading indicator
            folderFragment.setLoadingVisible(false)

            val contentBinding = folderFragment.contentBinding as FolderFragmentBinding?

            // Show/hide the container based on the item count
            if (folderFiles.size > 0) {
                contentBinding?.listContainer?.let { ViewUtils.show(it) }
            } else {
                contentBinding?.listContainer?.let { ViewUtils.hide(it) }
            }

            // Update RecyclerView adapter with data
            folderFragment.adapter?.setData(folderFiles)

            // Stop swipe refresh animation
            contentBinding?.swipeRefresh?.setRefreshing(false)

            contentBinding?.recyclerView?.smoothScrollToPosition(0)

            // Update selected items count text
            contentBinding?.selectedCountText?.let { countView ->
                val selectedCount = (folderFragment.adapter?.getSelectedFiles()?.size ?: 0)
                countView.text = "$selectedCount ${folderFragment.getString(R.string.selected)}"
            }
        } else {
            // Storage fragment: file manager file list
            @Suppress("UNCHECKED_CAST")
            val fileList = resultItems as ArrayList<FileInfo>
            val storageFragment = target as StorageFragment

            // Hide loading indicator
            storageFragment.setLoadingVisible(false)

            val contentBinding = storageFragment.contentBinding as StorageBinding?

            // Show/hide the container based on file count
            if (fileList.size > 0) {
                contentBinding?.listContainer?.let { ViewUtils.show(it) }
            } else {
                contentBinding?.listContainer?.let { ViewUtils.hide(it) }
            }

            // The empty view shown while the folder loaded goes once it has files
            contentBinding?.emptyView?.let { if (fileList.size > 0) ViewUtils.hide(it) else ViewUtils.show(it) }

            // Update RecyclerView adapter
            storageFragment.adapter?.setFileList(fileList)

            // Stop swipe refresh
            contentBinding?.swipeRefresh?.setRefreshing(false)

            // Update breadcrumb path
            if (storageFragment.mViewModel.currentPath == storageFragment.rootPath) {
                // At root directory: show empty breadcrumb
                storageFragment.pathAdapter?.let { adapter ->
                    val emptyList = ArrayList<String>()
                    // At the root the breadcrumb gets no segments but still receives the full
                    // current path.
                    adapter.updatePathList(emptyList, storageFragment.mViewModel.currentPath)
                }
            } else {
                // In subdirectory: show breadcrumb path segments
                storageFragment.pathAdapter?.let { adapter ->
                    val relativePath = storageFragment.mViewModel.currentPath.removePrefix(storageFragment.currentPath)
                    // Segments are relative to the home folder (currentPath), as the chips and back
                    // resolve them. Only the leading home prefix is removed. For
                    // example, home "/r" and current "/r/a/b" give "/a/b", which splits into "",
                    // "a" and "b".
                    val segmentList = ArrayList(relativePath.split(File.separator))
                    adapter.updatePathList(segmentList, storageFragment.mViewModel.currentPath)
                }
            }

            contentBinding?.recyclerView?.smoothScrollToPosition(0)

            // Post a delayed task on the breadcrumb scroll view
            contentBinding?.breadcrumbScroll?.postDelayed(TaskRunnable6(storageFragment, 5), 100L)

            // Move the breadcrumb list to its last segment
            contentBinding?.breadcrumbRecyclerView?.let { breadcrumbView ->
                val itemCount = storageFragment.pathAdapter!!.getItemCount()
                // Runs after updatePathList, so the count reflects the new segments. The
                // breadcrumb adapter must be set whenever this view exists.
                breadcrumbView.scrollToPosition(itemCount - 1)
            }

            // Update selected count text
            contentBinding?.selectedCountText?.let { countView ->
                val selectedCount = (storageFragment.adapter?.getSelectedFileInfos()?.size ?: 0)
                // The selection is read after the adapter received the new list.
                countView.text = "$selectedCount ${storageFragment.getString(R.string.selected)}"
            }
        }
    }
}
