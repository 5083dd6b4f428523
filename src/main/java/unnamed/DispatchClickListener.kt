/*
 * Routes a click by kind. Kind 0 hides a BaseEditFragment's selection group and then runs the
 * given callback, and any other kind selects a MediaPhoto in a PhotoSelectAdapter by its index.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto

class DispatchClickListener(
    val target: Any,
    val argument: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val u = target as BaseEditFragment<*>
                val onClick = argument as () -> Unit
                u.hideSelectionGroup()
                onClick()
            }
            else -> {
                val u = target as PhotoSelectAdapter
                val v = argument as MediaPhoto
                // indexOf returns -1 when the photo is not in items, and that -1 is passed on as
                // the position.
                u.onItemPhotoSelect(u.items, u.items.indexOf(v))
            }
        }
    }
}
