package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The storage list as its callbacks read it. */
interface FragmentStorageBinding : ViewBinding {
    val recyclerView: RecyclerView
}
