package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The app list binding as AppListFragment reads it: a the root, b the edit bar, c the empty view, d the content, e the list. */
interface BaseBinding2 : ViewBinding {
    val a: View
    val b: AppMenuBinding
    val c: View
    val d: View
    val e: RecyclerView
}
