/*
 * Holds the video album screen's views, found once in bind; inflate first creates the tree with no
 * parent. Its BindingHolder members are other names for existing fields: emptyLayout is emptyView,
 * recyclerView is rvVideoAlbum and view is the root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_video_album.xml`. */
class FragmentVideoAlbumBinding(
    private val rootView: FrameLayout,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val progressbar: ProgressBar,
    val rvVideoAlbum: RecyclerView
) : BindingHolder {
    /**
     * The root here is a FrameLayout, not a ConstraintLayout, so bind casts to that type.
     */
    override fun getRoot(): FrameLayout = rootView

    override val emptyLayout: View get() = emptyView

    override val recyclerView: RecyclerView get() = rvVideoAlbum

    /**
     * The same FrameLayout that getRoot() returns, typed as View.
     */
    override val view: View get() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentVideoAlbumBinding =
            bind(inflater.inflate(R.layout.fragment_video_album, null, false))

        /**
         * A root that is not a FrameLayout, or a missing id, fails here when the binding is built.
         */
        fun bind(view: View): FragmentVideoAlbumBinding = FragmentVideoAlbumBinding(
            view as FrameLayout,
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.progressbar),
            view.findViewById(R.id.rvVideoAlbum)
        )
    }
}
