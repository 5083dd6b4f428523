package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A media list as its actions read it: view is the root. */
interface BindingHolder : ViewBinding {
    val emptyLayout: View
    val recyclerView: RecyclerView
    val view: View
}
