/*
 * Keeps a FolderVideoAdapter's selection in step with a folder row's checkbox. The folder's index
 * is looked up on every change rather than stored. A folder no longer in the list (-1) skips the
 * selection update but is still reported to observableItems when that is set.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo

class FolderCheckListener2(
    private val adapter: FolderVideoAdapter,
    private val folderVideo: FolderVideo
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val index = adapter.indexOf(folderVideo)
        if (index != -1) {
            adapter.updateSelection(index, isChecked)
        }
        adapter.observableItems?.onItemChecked(
            buttonView,
            isChecked,
            folderVideo
        )
    }
}
