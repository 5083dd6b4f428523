package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The songs of a folder as its callbacks read them. */
interface AudioInFolderBinding : ViewBinding {
    val emptyLayout: View
    val recyclerView: RecyclerView
}
