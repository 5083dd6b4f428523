package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The empty view and list of VideoAlbumFragment's binding, as ActivityResultDispatcher reads them.
 */
interface VideoFragmentAlbumBinding : ViewBinding {
    val emptyView: View
    val recyclerView: RecyclerView
}
