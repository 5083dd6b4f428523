/*
 * Mirrors a song checkbox change into the adapter's selection state, then forwards the change to
 * the adapter's listener, if one is set.
 */
package unnamed

import android.widget.CompoundButton
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

class SongCheckListener(private val adapter: SongSelectionAdapter, private val item: SongModel) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val index = adapter.indexOfSong(item)
        // A song not found in the adapter (index -1) leaves selection untouched, yet the listener
        // below is still notified.
        if (index != -1) adapter.setItemSelected(index, isChecked)
        adapter.listener?.onItemChecked(buttonView, isChecked, item)
    }
}
