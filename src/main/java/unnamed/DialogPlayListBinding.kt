/*
 * Binds the playlist dialog's root to its close icon, track list and track count text, built
 * through inflate or bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `dialog_play_list.xml`. */
class DialogPlayListBinding(
    private val rootView: ConstraintLayout,
    val ivClose: AppCompatImageView,
    val rvPlaylist: RecyclerView,
    val tvTrackCount: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * With a null parent the root's layout_ attributes are not applied and nothing is
         * attached; the caller adds the root itself.
         */
        fun inflate(inflater: LayoutInflater): DialogPlayListBinding =
            bind(inflater.inflate(R.layout.dialog_play_list, null, false))

        /**
         * The root must be a ConstraintLayout or the cast throws. A missing id fails the
         * constructor's non-null checks.
         */
        fun bind(view: View): DialogPlayListBinding = DialogPlayListBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.ivClose),
            view.findViewById(R.id.rvPlaylist),
            view.findViewById(R.id.tvTrackCount)
        )
    }
}
