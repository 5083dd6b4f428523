/*
 * Calls the owning CopyBottomSheet's goBack when the back key is released and consumes that event;
 * other keys and the press itself pass through.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyListener(private val owner: CopyBottomSheet) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            owner.goBack()
            return true
        }

        return false
    }
}
