/*
 * Gives a long-click on a folder row to the adapter's onLongItemPhotoSelect with that row's
 * FolderAudio, and returns its result.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio

class FolderLongClickListener(
    val owner: FolderAudioAdapter,
    val item: FolderAudio
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return owner.onLongItemPhotoSelect.invoke(item)
    }
}
