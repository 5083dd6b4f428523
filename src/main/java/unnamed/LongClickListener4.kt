/*
 * Hands a long click on one folder item to the adapter, whose boolean answer tells Android whether
 * the click was consumed.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo

class LongClickListener4(
    private val adapter: FolderVideoAdapter,
    private val folder: FolderVideo,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return adapter.onLongItemAlbumVideoSelect(folder)
    }
}
