/*
 * One listener class serves several views: type picks the action on click, and receiver and
 * argument are cast to what that action expects.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.screen.media.audio.model.FolderAudio
import com.dorvetor.filemanager.utils.DialogUtils

// Shared click listener; type selects which action runs on click
class DialogClickListener(private val receiver: Any?, private val argument: Any?, private val type: Int)
    : View.OnClickListener {

    /**
     * Stores dialog as receiver and callback as argument, the layout that type 1 casts.
     */
    constructor(callback: Function1<*, *>, dialog: Dialog) : this(dialog, callback, 1)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (type) {
            0 -> DialogUtils.onDialogActionClick(receiver as Dialog, argument as (Any?) -> Unit, view)
            1 -> DialogUtils.onCallbackActionClick(argument as (Any?) -> Unit, receiver as Dialog, view)
            else -> (receiver as FolderAudioAdapter).onItemFolderSongSelected(argument as FolderAudio)
        }
    }
}
