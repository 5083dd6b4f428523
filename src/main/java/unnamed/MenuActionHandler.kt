/*
 * Responds to popup menu items on the safe folder screen by calling into the fragment. The items
 * enter select mode, sort, refresh, or open the password screen to change the PIN or the security
 * question. Handled items return true, and any other item id returns false so the click is not
 * consumed.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.PopupMenu

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * Menu clicks of the safe folder screen; the target must be a SafeFolderFragment.
 */
class MenuActionHandler(val target: Any, val type: Int) : PopupMenu.OnMenuItemClickListener {

    /**
     * The target is cast on every click, whatever the item, so a target of any other class throws
     * even for unhandled items.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val frag = target as SafeFolderFragment
        when (item.itemId) {
            R.id.safeActionSelect -> {
                frag.setSelectMode(true)
                frag.setViewMode(BaseEditFragment.EditMode.CHOOSE)
                // Shows the count of selected files followed by the selected label. The count is
                // read before the flags below are cleared, and it is 0 when there is no adapter.
                val viewObject = frag.contentBinding as ActivityHost?
                viewObject?.selectedCountText?.text = StringBuilder().append(frag.adapter?.getSelectedFiles()?.size ?: 0).append(' ').append(frag.getString(R.string.selected)).toString()
                val adapter = frag.adapter
                if (adapter == null) {
                    frag.setSelectMode((frag.adapter?.getSelectedFiles()?.size ?: 0) > 0)
                    return true
                }
                // Every file is deselected and selection mode is switched on, so choosing starts
                // from an empty selection. notifyItemRangeChanged then redraws all rows.
                val iter = adapter.mFileInfoList.iterator()
                while (iter.hasNext()) {
                    iter.next().isSelected = false
                }
                adapter.selectionMode = true
                adapter.notifyItemRangeChanged(0, adapter.mFileInfoList.size)
                // setSelectMode now gets whether any file is still selected, which replaces the
                // true set at the start of this branch.
                frag.setSelectMode((frag.adapter?.getSelectedFiles()?.size ?: 0) > 0)
            }

            R.id.safeActionSortBy -> {
                val viewContext = frag.context ?: return true
                val viewModel = frag.mViewModel
                // The sort dialog opens on the view model's current sort mode, and SortCallback
                // receives the choice.
                DialogUtils.showDialogSort(viewContext, viewModel.getSortMode(), true, SortCallback(frag))
            }

            R.id.safeActionRefresh -> {
                frag.onRefresh()
                return true
            }

            // Both change actions start PasswordActivity with a mode under key_start_screen_secure
            // and key_from set to true. They go through the fragment's launcher so the result
            // comes back to it. Without a context, nothing opens.
            R.id.safeActionChangePass -> {
                if (frag.context == null) return true
                val intent = Intent(frag.requireActivity(), PasswordActivity::class.java)
                val res = Bundle()
                res.putSerializable("key_start_screen_secure", PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN)
                res.putBoolean("key_from", true)
                intent.putExtra("key_bundle", res)
                frag.pickFileLauncher.launch(intent, null)
                return true
            }

            R.id.safeActionChangeQuestion -> {
                if (frag.context == null) return true
                val intent2 = Intent(frag.requireActivity(), PasswordActivity::class.java)
                val res2 = Bundle()
                res2.putSerializable("key_start_screen_secure", PasswordActivity.Mode.ACTIVITY_QUESTION_MODE_CHANGE_QUESTION)
                res2.putBoolean("key_from", true)
                intent2.putExtra("key_bundle", res2)
                frag.pickFileLauncher.launch(intent2, null)
                return true
            }

            else -> return false
        }
        return true
    }
}
