/*
 * Keeps a folder row's check state in sync. It updates the adapter's selection only while the item
 * is still found in the adapter. observableItems is notified in every case.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo

internal class FolderCheckListener(
    private val adapter: FolderVideoAdapter,
    private val item: FolderVideo,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val index = adapter.indexOf(item)
        if (index != -1) {
            adapter.updateSelection(index, isChecked)
        }
        adapter.observableItems.onItemChecked(button, isChecked, item)
    }
}
