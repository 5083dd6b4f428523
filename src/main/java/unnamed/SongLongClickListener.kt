/*
 * Forwards a long press to the adapter for the bound song; the adapter's return value decides
 * whether the press is consumed.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

class SongLongClickListener(private val mAdapter: SongSelectionAdapter, private val mItem: SongModel) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return mAdapter.onLongItemAudioSelect(mItem)
    }
}
