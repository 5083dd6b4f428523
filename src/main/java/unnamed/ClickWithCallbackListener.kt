/*
 * On each click, hides the fragment's selection group first and only then runs the supplied
 * callback.
 */
package unnamed

import android.view.View

class ClickWithCallbackListener(private val fragment: BaseEditFragment<*>, private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.hideSelectionGroup()
        callback()
    }
}
