/*
 * Binds the album list: a RecyclerView of albums with a fast scroller, a progress bar and an empty
 * view. inflate builds the layout and bind wires the fields.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `album_item.xml`. */
class AlbumItemBinding(
    private val rootView: FrameLayout,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val progressbar: ProgressBar,
    val rvAlbums: RecyclerView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller adds the root where it is
         * needed.
         */
        fun inflate(inflater: LayoutInflater): AlbumItemBinding =
            bind(inflater.inflate(R.layout.album_item, null, false))

        /**
         * The root is cast to FrameLayout, so any other root in album_item throws
         * ClassCastException.
         */
        fun bind(view: View): AlbumItemBinding = AlbumItemBinding(
            view as FrameLayout,
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.progressbar),
            view.findViewById(R.id.rvAlbums)
        )
    }
}
