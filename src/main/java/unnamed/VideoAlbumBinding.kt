package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The empty view and list of VideoAlbumFragment's binding, as VideoListRefresher reads them.
 */
interface VideoAlbumBinding : ViewBinding {
    val container: View
    val recyclerView: RecyclerView
}
