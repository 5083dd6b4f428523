/*
 * Handles clicks for several screens with one listener: type picks the action and the class that
 * host is cast to. The actions are clearing a search box, switching a document list into search
 * mode, renaming the first selected photo, dismissing a sheet, adding a PIN digit, and toggling
 * select-all in a storage list. Any other type treats host as a Dialog. A host of the wrong class
 * for its type throws ClassCastException at the cast.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.DialogUtils

class DigitClickListener(private val host: Any?, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> (host as LargeFilesFragment).binding?.searchBox?.setText("")
            1 -> (host as AppActivity).contentBinding?.searchBox?.setText("")
            2 -> (host as DocumentFragment).updateModeUi(BaseEditFragment.EditMode.SEARCH)
            3 -> (host as HiddenFilesFragment).binding?.searchBox?.setText("")
            4 -> {
                val activity = host as ImageInAlbumActivity
                if (activity.isClickAllowed()) {
                    val file = activity.photoAdapter.selectedPhotos
                    if (file.isNotEmpty()) {
                        // Only the first selected photo is renamed. The dialog gets the name up to
                        // the last dot, and RenamePhotoAction receives the extension separately.
                        val photo = file[0]
                        val extension = PathUtils.getExtension(photo.path)
                        val name = photo.name.substringBeforeLast(".")
                        DialogUtils.showDialogRename(
                            activity,
                            activity.getString(R.string.rename_header),
                            name,
                            isFile = true,
                            callback = RenamePhotoAction(activity, photo, extension)
                        )
                    }
                    // Action mode and the selection count are reset even when no photo was
                    // selected.
                    activity.clearActionMode()
                    activity.updateSelectionCount()
                }
            }
            5 -> (host as VideoPlaylistSheet).dismiss()
            6 -> {
                val fragment = host as PasswordFragment
                // Digit 3 is added only while fewer than four digits are held. At 3 digits one
                // more is added; at 4 the click is ignored.
                if (fragment.pinDigits.size < 4) {
                    fragment.addPinDigit(3)
                }
            }
            7 -> {
                val fragment = host as StorageFragment
                val adapter = fragment.adapter
                // true when every file was already selected and the selection got cleared
                val isSelectionCleared = if (adapter != null) {
                    // If every item is selected, all are cleared; otherwise all are selected. An
                    // empty list counts as all selected, so it takes the clearing path.
                    if (adapter.fileList.all { it.isSelected }) {
                        adapter.fileList.forEach { it.isSelected = false }
                        adapter.notifyItemRangeChanged(0, adapter.fileList.size)
                        true
                    } else {
                        adapter.fileList.forEach { it.isSelected = true }
                        adapter.notifyItemRangeChanged(0, adapter.fileList.size)
                        false
                    }
                } else {
                    false
                }
                // After clearing, 0 is reported directly; otherwise the count is read back from
                // the adapter.
                if (!isSelectionCleared) {
                    fragment.onItemSelected(fragment.adapter?.getSelectedFileInfos()?.size ?: 0)
                } else {
                    fragment.onItemSelected(0)
                }
                // The label reads as the count, a space, then the selected string, for example 5
                // followed by that text. It is skipped when the binding or tvChoose is null.
                val tvSelectedCount: TextView? = (fragment.binding as StorageBinding?)?.tvChoose
                if (tvSelectedCount != null) {
                    tvSelectedCount.text = StringBuilder()
                        .append(fragment.adapter?.getSelectedFileInfos()?.size ?: 0)
                        .append(' ')
                        .append(fragment.getString(R.string.selected))
                        .toString()
                }
            }
            else -> DialogUtils.onDismissClick(host as Dialog, view)
        }
    }
}
