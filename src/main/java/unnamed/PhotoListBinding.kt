package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The empty view and list of PhotoAlbumFragment's binding, as ViewActionRunnable reads them.
 */
interface PhotoListBinding : ViewBinding {
    val emptyLayout: View
    val photoRecycler: RecyclerView
}
