/*
 * The same three-part playlist binding as its sibling, for dialog_play_list2, whose ids are
 * imgClose and rvPlayList.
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

/** View binding of `dialog_play_list2.xml`. */
class DialogPlayListBinding2(
    private val rootView: ConstraintLayout,
    val imgClose: AppCompatImageView,
    val rvPlayList: RecyclerView,
    val tvTrackCount: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflated with no parent, so the root's layout params are dropped until it is added to a
         * view.
         */
        fun inflate(inflater: LayoutInflater): DialogPlayListBinding2 =
            bind(inflater.inflate(R.layout.dialog_play_list2, null, false))

        /**
         * Casting the root and looking up each id fail at once if the layout lacks one, rather
         * than later when a field is used.
         */
        fun bind(view: View): DialogPlayListBinding2 = DialogPlayListBinding2(
            view as ConstraintLayout,
            view.findViewById(R.id.imgClose),
            view.findViewById(R.id.rvPlayList),
            view.findViewById(R.id.tvTrackCount)
        )
    }
}
