/*
 * One click listener whose action is picked by kind, with first and second cast to different types
 * for each kind. The secondary constructor builds kind 2, storing the dialog in first and the
 * action in second, the order that branch reads them.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.screen.media.video.model.FolderVideo
import com.dorvetor.filemanager.utils.DialogUtils

class ClickListenerDispatcher(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    constructor(action: Function0<*>, dialog: Dialog) : this(dialog, action, 2)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // kind selects which click action runs
        when (kind) {
            0 -> {
                val fragment = first as BaseEditFragment<*>
                val onClick = second as Function0<*>
                // The selection group is hidden before the caller's action runs.
                fragment.hideSelectionGroup()
                onClick.invoke()
            }
            1 -> {
                val adapter = first as FolderVideoAdapter
                val item = second as FolderVideo
                adapter.onAlbumCallback.invoke(item)
            }
            // Kind 2 reads the action from second and the dialog from first. Any other kind
            // expects the reverse: a one-argument callback in first and the dialog in second.
            2 -> DialogUtils.onButtonClick(second as Function0<Unit>, first as Dialog, view)
            else -> DialogUtils.onOptionClick(first as Function1<Any?, Unit>, second as Dialog, view)
        }
    }
}
