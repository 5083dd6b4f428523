/*
 * Keeps a folder row's checkbox in step with its adapter: it finds the folder's current position
 * and marks it selected or not, then notifies the selection tracker if one is set.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio

class FolderCheckChangeListener(
    val adapter: FolderAudioAdapter,
    val item: FolderAudio
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val newItemPosition = adapter.indexOfFolder(item)
        if (newItemPosition != -1) {
            adapter.setPositionSelected(newItemPosition, isChecked)
        }
        adapter.selectionTracker?.onItemChecked(buttonView, isChecked, item)
    }
}
