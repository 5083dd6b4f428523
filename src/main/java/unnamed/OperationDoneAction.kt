/*
 * Runs after a copy, move or unzip in CopyBottomSheet. It reloads the current folder, clears the
 * selection, hides the copy menu and resets the fast scroller padding, then may show a toast that
 * matches the mode.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R

class OperationDoneAction(
    private val owner: CopyBottomSheet,
    private val showToast: Boolean,
    private val notifyUser: Boolean
) : () -> Unit {
    override fun invoke() {
        owner.loadFiles(owner.currentPath)
        owner.selectedPaths.clear()
        owner.binding?.copyMenu?.visibility = View.GONE
        owner.binding?.fastScroller?.setPadding(0, 0, 0, 0)
        val finalMessage = when (owner.mode) {
            CopyBottomSheet.CopyMode.COPY -> owner.context?.getString(R.string.copy_success)
            CopyBottomSheet.CopyMode.MOVE -> owner.context?.getString(R.string.move_success)
            CopyBottomSheet.CopyMode.UNZIP -> owner.context?.getString(R.string.extract_success)
        }
        // The toast appears only when showToast and notifyUser are both true and the sheet still
        // has a context. Its text is built from the sheet's context but shown through the
        // application context.
        owner.context?.takeIf { showToast }?.takeIf { notifyUser }?.let {
            Toast.makeText(MainApplication.instance?.applicationContext, finalMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
