package unnamed

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.sdUtils.Operations

// Shared callback holder; each interface method expects a different type of target.
class CallbackDispatcher4(@JvmField val target: Any?) :
    bt1.b<Cursor, Any?>, xy0.a<gg1.d>, kb0, PopupMenu.OnMenuItemClickListener {

    /**
     * Each method casts target to a different type, so an instance only works for the one
     * interface it was built for.
     */
    override fun a(): Array<fb0> {
        val source = target as rg0
        val decoderFactory = h62.a
        return arrayOf<fb0>(
            if (decoderFactory.b(source)) i62(decoderFactory.a(source), source) else bz.b(source)
        )
    }

    /**
     * Each row supplies a count in column 0 and a string in column 1, and both are reported with
     * MAX_RETRIES_REACHED.
     */
    override fun apply(cursor: Cursor): Any? {
        val store = target as bt1
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            store.j(count, sz0.a.MAX_RETRIES_REACHED, cursor.getString(1))
        }
        return null
    }

    /**
     * The uri and headers are ignored; the same decoders are always returned.
     */
    override fun d(uri: Uri, map: Map<String, List<String>>): Array<fb0> {
        return a()
    }

    override fun invoke(listener: gg1.d) {
        val state = target as dg1
        listener.q0(ia0.p(state))
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val storageFragment = target as StorageFragment
        return when (menuItem.itemId) {
            R.id.storageActionCreateFolder -> {
                // When the fragment is detached, the click is still reported as handled.
                val context: Context = storageFragment.context ?: return true
                // If a permission dialog was shown, no folder dialog is opened.
                if (Operations.checkShowPermissionDialog(context, arrayListOf(storageFragment.mViewModel.currentPath))) {
                    storageFragment.showMessage("SD card")
                    return true
                }
                val context2: Context = storageFragment.context ?: return true
                DialogUtils.showDialogRename(
                    context2,
                    storageFragment.getString(R.string.create_new_folder),
                    storageFragment.getString(R.string.folder_name),
                    null,
                    false
                ) { name: String ->
                    storageFragment.mViewModel.createDir(name)
                }
                true
            }
            R.id.storageActionRefresh -> {
                // Refresh clears the filter, leaves selection mode and unselects everything.
                storageFragment.setFilter(null)
                storageFragment.setSelectMode(false)
                storageFragment.setViewMode(BaseEditFragment.EditMode.NORMAL)
                storageFragment.adapter?.setSelectedAll(false)
                true
            }
            R.id.storageActionSelect -> {
                storageFragment.setSelectMode(true)
                storageFragment.setViewMode(BaseEditFragment.EditMode.CHOOSE)
                storageFragment.updateSelectedCount(storageFragment.adapter?.getSelectedPaths()?.size ?: 0)
                val selectedCountView = storageFragment.binding?.selectedCountView
                if (selectedCountView != null) {
                    selectedCountView.text = "${storageFragment.adapter?.getSelectedPaths()?.size ?: 0} " +
                        storageFragment.getString(R.string.selected)
                }
                val storageAdapter = storageFragment.adapter ?: return true
                val iterator = storageAdapter.fileList.iterator()
                while (iterator.hasNext()) {
                    iterator.next().setSelected(false)
                }
                storageAdapter.selectMode = true
                // The whole list is rebound so every row redraws in selection mode.
                storageAdapter.notifyItemRangeChanged(0, storageAdapter.fileList.size)
                true
            }
            R.id.storageActionSortBy -> {
                val context3: Context = storageFragment.context ?: return true
                DialogUtils.showDialogSort(context3, storageFragment.mViewModel.sortMode, true) { mode: Int ->
                    storageFragment.mViewModel.onModeDialogSort(mode)
                }
                true
            }
            else -> false
        }
    }
}
