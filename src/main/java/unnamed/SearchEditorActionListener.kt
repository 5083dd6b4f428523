/*
 * On the keyboard's done action, shows loading, filters the search adapter with the search box
 * text and hides the keyboard.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.dorvetor.filemanager.utils.UtilsApps

class SearchEditorActionListener(private val fragment: SearchFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.setLoadingVisible(true)
            // A missing binding or search box filters with an empty query.
            val query = fragment.binding?.searchBox?.text?.toString() ?: ""
            val adapter = fragment.adapter
            if (adapter != null) {
                adapter.filter.filter(query)
            }
            val activity = fragment.activity
            if (activity != null) {
                val editText = fragment.binding?.searchBox
                if (editText != null) {
                    UtilsApps.hideKeyboardFrom(activity, editText)
                }
            }
            // Returning true marks the action as handled. Other actions return false, so default
            // handling continues.
            return true
        }
        return false
    }
}
