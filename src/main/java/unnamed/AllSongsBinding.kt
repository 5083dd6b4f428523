/*
 * Binds the all-songs list and serves it as a FragmentAudioListBinding. recyclerView fills that
 * interface directly, and layoutEmpty maps to emptyView. inflate builds the layout and bind wires
 * the fields.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R

/** View binding of `all_songs.xml`. */
class AllSongsBinding(
    private val rootView: ConstraintLayout,
    val container: ConstraintLayout,
    val emptyView: ConstraintLayout,
    val progressBar: ProgressBar,
    override val recyclerView: RecyclerView
) : FragmentAudioListBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Answers the interface's empty view with emptyView, not with container.
     */
    override val layoutEmpty: View get() = emptyView

    companion object {
        fun inflate(inflater: LayoutInflater): AllSongsBinding =
            bind(inflater.inflate(R.layout.all_songs, null, false))

        /**
         * Requires a ConstraintLayout root, or the cast throws.
         */
        fun bind(view: View): AllSongsBinding = AllSongsBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.container),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.progressBar),
            view.findViewById(R.id.recyclerView)
        )
    }
}
