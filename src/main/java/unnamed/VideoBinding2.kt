/*
 * inflate creates the layout without a parent and hands it to bind. bind looks up each view by id
 * and builds the nested bottom menu through VideoBottomMenuBinding.bind. The alias properties
 * below only return those same views.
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
 * Binding of `activity_video_in_folder.xml`, the videos of one folder in VideoInFolderActivity.
 */
class VideoBinding2(
    val rootView: LinearLayout,
    val toolbar: Toolbar,
    val fastScroller: RecyclerViewFastScroller,
    val rvVideoInFolder: RecyclerView,
    val emptyView: ConstraintLayout,
    val bottomMenu: VideoBottomMenuBinding
) : ViewBinding {
    // Other names the callers use for the same views.
    val recyclerView: RecyclerView get() = rvVideoInFolder
    val layoutBottomMenu: VideoBottomMenuBinding get() = bottomMenu
    val rvVideo: RecyclerView get() = rvVideoInFolder
    val rv: RecyclerView get() = rvVideoInFolder
    val layoutEmpty: ConstraintLayout get() = emptyView
    val emptyLayout: ConstraintLayout get() = emptyView
    val noSong: ConstraintLayout get() = emptyView
    val rootLayout: LinearLayout get() = rootView
    /**
     * contentLayout returns emptyView, as layoutEmpty, emptyLayout and noSong do.
     */
    val contentLayout: ConstraintLayout get() = emptyView

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent and no attach, no layout params are applied from a parent; the caller
         * must add the root to a window or parent itself.
         */
        fun inflate(inflater: LayoutInflater): VideoBinding2 =
            bind(inflater.inflate(R.layout.activity_video_in_folder, null, false))

        /**
         * The cast requires the layout's root to be a LinearLayout. Every id is looked up from
         * that root, and bottomMenu must be a LinearLayout for the nested bind.
         */
        fun bind(view: View): VideoBinding2 = VideoBinding2(
            view as LinearLayout,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.rvVideoInFolder),
            view.findViewById(R.id.emptyView),
            VideoBottomMenuBinding.bind(view.findViewById(R.id.bottomMenu))
        )
    }
}
