package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The safe folder list as its listeners read it. */
interface ActivityHost : ViewBinding {
    val emptyLayout: View
    val selectedCountText: TextView
    val topLayout: View
}
