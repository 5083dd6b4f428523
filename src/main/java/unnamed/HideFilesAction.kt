/*
 * Hides the items selected in SearchFragment's adapter, but only when clicks are allowed. Each
 * item not already covered by a hidden path is added to the shared listHidden. The selected items
 * are then taken out of the adapter and the view model's favouriteItems list. After that, a notice
 * is shown once if app.isActive is set, the instruction layout is toggled by whether the adapter
 * is empty, and the fragment goes back to SEARCH mode with selection off.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class HideFilesAction(
    private val fragment: SearchFragment,
) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            fragment.adapter?.let { apkDocAdapter ->
                val listSelect = apkDocAdapter.getSelectedItems()
                for (itemSelect in listSelect) {
                    // An item counts as already hidden when its path equals or lies under a hidden path
                    if (!(fragment.mViewModel.app?.managerModel?.listHidden ?: arrayListOf())
                            .any { itemCheck ->
                                itemCheck.path?.let {
                                    // For example, a hidden "/a/b" covers "/a/b" and "/a/b/c" but
                                    // not "/a/bc". An empty hidden path covers nothing.
                                    it.isNotEmpty() && (itemSelect.path == it || itemSelect.path?.startsWith("$it/") == true)
                                } == true
                            }
                    ) {
                        // The list grows inside this loop, so if "/a" comes before "/a/x" in the
                        // same selection, only "/a" is added.
                        fragment.mViewModel.app?.managerModel?.listHidden?.add(itemSelect)
                        Log.e(
                            "devtag1811",
                            "Total: ${fragment.mViewModel.app?.managerModel?.listHidden?.size}"
                        )
                    } else {
                        Log.e("devtag1811", "Duplicate hidden files")
                    }
                }
                fragment.mViewModel.app?.loadMediaInBackground()
                // listSelect was captured before removal, so the same items are removed from the
                // adapter and from the view model list.
                apkDocAdapter.removeItems(listSelect)
                fragment.mViewModel.removeFromList(listSelect)
            }

            val app = MainApplication.instance
            if (app != null && app.isActive) {
                fragment.context?.let { context ->
                    DialogUtils.showDialogNoti(
                        context,
                        fragment.getString(R.string.hidden),
                        fragment.getString(R.string.message_hidden_file)
                    )
                }
                // Clearing the flag makes the notice appear only once until something sets
                // isActive again.
                app.isActive = false
            }

            // This is false when the adapter or mListApp is null, so that case hides the
            // instruction layout.
            val nullListFile = fragment.adapter?.mListApp?.size == 0

            if (nullListFile) {
                (fragment.contentBinding as FragmentBinding?)?.layoutInstruction?.visible()
            } else {
                (fragment.contentBinding as FragmentBinding?)?.layoutInstruction?.gone()
            }

            fragment.setBottomPadding(false)
            fragment.updateSearchMode(BaseEditFragment.EditMode.SEARCH)

            fragment.adapter?.setSelectionMode(false)
        }
    }
}
