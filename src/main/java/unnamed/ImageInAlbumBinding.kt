/*
 * Holds the album screen's views. The toolbar, list, fast scroller and empty view are found once
 * in bind. Each of the two bottom menus is wrapped by its own binding's bind, called on the
 * included view with that id. emptyLayout and layoutEmpty are two names for the same emptyView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/**
 * Binding of `image_in_album.xml`, the photos of one album in ImageInAlbumActivity.
 */
class ImageInAlbumBinding(
    private val rootView: LinearLayout,
    val toolbar: Toolbar,
    val fastScroller: RecyclerViewFastScroller,
    val rvPhotoInAlbum: RecyclerView,
    val emptyView: ConstraintLayout,
    val baseBottomMenu: BaseBottomMenuBinding,
    val bottomMenu: PhotoBottomMenuBinding
) : ViewBinding {
    // Other names the callers use for the same views.
    val recyclerView: RecyclerView get() = rvPhotoInAlbum
    val emptyLayout: ConstraintLayout get() = emptyView
    val layoutEmpty: ConstraintLayout get() = emptyView

    /**
     * The root here is a LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * No parent is given, so the caller attaches the root.
         */
        fun inflate(inflater: LayoutInflater): ImageInAlbumBinding =
            bind(inflater.inflate(R.layout.image_in_album, null, false))

        /**
         * The two menu bindings are built here from the found views. If one of their ids is
         * missing, the null goes to that binding's bind, not to this constructor.
         */
        fun bind(view: View): ImageInAlbumBinding = ImageInAlbumBinding(
            view as LinearLayout,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.rvPhotoInAlbum),
            view.findViewById(R.id.emptyView),
            BaseBottomMenuBinding.bind(view.findViewById(R.id.baseBottomMenu)),
            PhotoBottomMenuBinding.bind(view.findViewById(R.id.bottomMenu))
        )
    }
}
