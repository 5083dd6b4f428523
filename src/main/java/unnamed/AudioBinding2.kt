/*
 * Holds the views of the folder song list: the list with its fast scroller, a progress bar and an
 * empty view with its image. It has no inflate or bind, so a caller supplies every view.
 */
package unnamed

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_folder_song.xml`. */
class AudioBinding2(
    private val rootView: ConstraintLayout,
    val emptyImg: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val progressbar: ProgressBar,
    val rvFolderSongs: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Returns the same root as getRoot.
     */
    val rootLayout: ConstraintLayout get() = rootView
}
