/*
 * Handles the storage screen's popup menu by treating target as a StorageFragment and acting on it
 * for four items: create folder, refresh, select and sort. Each branch reads the fragment's
 * adapter, view model or context. A branch returns true when the item is one of these four and
 * false otherwise, so other handling can take it. Steps that need a context stop early when it is
 * null and still report the click as handled.
 */
package unnamed

import android.content.Context
import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.sdUtils.Operations

// Shared callback holder; each interface method expects a different type of target.
class CallbackDispatcher4(@JvmField val target: Any?) :
    PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // A target of any other type makes this cast throw ClassCastException.
        val storageFragment = target as StorageFragment
        return when (menuItem.itemId) {
            R.id.storageActionCreateFolder -> {
                val context: Context = storageFragment.context ?: return true
                // When write access to the current path must first be requested, askAccess gets a
                // callback that runs this same click again, so folder creation resumes once access
                // is granted.
                if (Operations.checkShowPermissionDialog(context, arrayListOf(storageFragment.mViewModel.currentPath))) {
                    storageFragment.askAccess { onMenuItemClick(menuItem) }
                    return true
                }
                val context2: Context = storageFragment.context ?: return true
                // The rename dialog is reused to ask for a folder name, and the entered name goes
                // to CreateFolderLambda for this fragment.
                DialogUtils.showDialogRename(
                    context2,
                    storageFragment.getString(R.string.create_new_folder),
                    storageFragment.getString(R.string.folder_name),
                    null,
                    false,
                    CreateFolderLambda(storageFragment)
                )
                true
            }
            R.id.storageActionRefresh -> {
                // Refresh clears the filter, leaves selection mode, unselects everything and
                // reads the shown folder again.
                storageFragment.adapter?.filter?.filter("")
                storageFragment.adapter?.setSelectionMode(false)
                storageFragment.setMode(BaseEditFragment.EditMode.NORMAL)
                storageFragment.adapter?.fileList?.forEach { it.isSelected = false }
                storageFragment.navigateTo(null)
                true
            }
            R.id.storageActionSelect -> {
                storageFragment.adapter?.setSelectionMode(true)
                storageFragment.setMode(BaseEditFragment.EditMode.CHOOSE)
                storageFragment.onItemSelected(storageFragment.adapter?.getSelectedFilePaths()?.size ?: 0)
                val selectedCountView = (storageFragment.contentBinding as StorageBinding?)?.tvChoose
                if (selectedCountView != null) {
                    selectedCountView.text = "${storageFragment.adapter?.getSelectedFilePaths()?.size ?: 0} " +
                        storageFragment.getString(R.string.selected)
                }
                val storageAdapter = storageFragment.adapter ?: return true
                // Every file is unselected, so choose mode starts with nothing marked.
                val iterator = storageAdapter.fileList.iterator()
                while (iterator.hasNext()) {
                    iterator.next().isSelected = false
                }
                storageAdapter.selectionMode = true
                // Every row is redrawn so the selection mode and cleared marks appear, and an
                // empty list gives a range of 0 items.
                storageAdapter.notifyItemRangeChanged(0, storageAdapter.fileList.size)
                true
            }
            R.id.storageActionSortBy -> {
                val context3: Context = storageFragment.context ?: return true
                // The dialog starts at the view model's current sort mode, and the chosen mode is
                // passed to SortModeChangeLambda.
                DialogUtils.showDialogSort(context3, storageFragment.mViewModel.getSortMode(), true) { mode ->
                    SortModeChangeLambda(storageFragment)(mode)
                }
                true
            }
            else -> false
        }
    }
}
