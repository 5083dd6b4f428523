/*
 * Removes an AudioInFolderActivity's selected songs from the folder view model's live song list
 * and reloads the current folder's parent. It updates the empty state and leaves action mode, then
 * shows a notice dialog built from the safe-folder strings, whose button is handled by
 * AudioFolderPassLambda.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.utils.DialogUtils

class SafeFolderDialogLambda(val activity: AudioInFolderActivity) : () -> Unit {
    override fun invoke() {
        activity.let { t ->
            val idOld = ArrayList(t.songAdapter.selectedItems)
            t.songAdapter.selectAll(false)
            val da1 = t.folderViewModel
            idOld.forEach { t2 ->
                val value = da1.songsLiveData.value ?: return@forEach;
                value.remove(t2);
            }
            // Nothing is reloaded when folderAudio is null.
            t.folderAudio?.let { t.folderViewModel.loadFolder(it.parentId) }
            if (t.songAdapter.items.isEmpty()) {
                t.contentBinding?.let { t2 ->
                    t2.emptyLayout?.let { t3 ->
                        ViewUtils.show(t3)
                    }
                    t2.recyclerView?.let { t3 ->
                        ViewUtils.hide(t3)
                    }
                }
            }

            t.setActionModeVisible(false)
            t.clearActionMode()

            // The dialog is shown only while the binding exists, because its context comes from
            // the binding's root view.
            t.binding?.root?.let {
                DialogUtils.showDialogNotiSafe(
                    it.context,
                    t.getString(R.string.safe_folder),
                    t.getString(R.string.safe_message),
                    t.getString(R.string.safe_message_btn),
                    AudioFolderPassLambda(t)
                )
            }
        }
    }
}
