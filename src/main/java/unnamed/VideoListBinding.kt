package unnamed

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/**
 * Binding of `fragment_video_all.xml`, the list of all videos.
 */
class VideoListBinding(
    private val rootView: ConstraintLayout,
    val emptyImg: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView
) : ViewBinding {
    // Other names the callers use for the same views.
    val container: RecyclerViewFastScroller get() = fastScroller
    val layoutEmpty: ConstraintLayout get() = emptyView

    override fun getRoot(): ConstraintLayout = rootView
}
