/*
 * Routes a click by methodIndex: 0 passes the tapped FolderPhoto to the PhotoAlbumAdapter's album
 * callback, and any other value hands the callback, dialog and view to DialogUtils' backup confirm
 * handler.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.utils.DialogUtils

class FolderClickListener(
    val target: Any,
    val payload: Any,
    val methodIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (methodIndex) {
            0 -> {
                val adapter = target as PhotoAlbumAdapter
                val folder = payload as FolderPhoto
                adapter.onAlbumCallback.invoke(folder)
            }
            else -> {
                DialogUtils.onBackupConfirmClick(target as (Boolean) -> Unit, payload as Dialog, v)
            }
        }
    }
}
