/*
 * Routes a click by methodIndex: 0 tells a SongSelectionAdapter which song in its list was picked,
 * and any other value hands the callback, dialog and view to DialogUtils' backup cancel handler.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.screen.media.audio.model.SongModel
import com.dorvetor.filemanager.utils.DialogUtils

class DialogClickListener2(
    val target: Any,
    val payload: Any,
    val methodIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (methodIndex) {
            0 -> {
                val adapter = target as SongSelectionAdapter
                val song = payload as SongModel
                // If the song is not in the list, indexOf passes -1.
                adapter.onItemAudioSelected.invoke(adapter.items, adapter.items.indexOf(song))
            }
            else -> {
                DialogUtils.onBackupCancelClick(target as (Boolean) -> Unit, payload as Dialog, v)
            }
        }
    }
}
