/*
 * Binds the bottom menu of the songs-in-folder screen as fifteen text views and one Group, each
 * found by an id of the same name. AudioFolderBinding.bind creates it from the included bottomMenu
 * view. No inflate is declared here, so it wraps a view that its parent layout already inflated.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `audio_menu.xml`. */
class AudioMenuBinding(
    private val rootView: ConstraintLayout,
    val bottomBlock: AppCompatTextView,
    val elementE: AppCompatTextView,
    val elementF: AppCompatTextView,
    val elementG: AppCompatTextView,
    val elementH: AppCompatTextView,
    val elementI: AppCompatTextView,
    val elementJ: AppCompatTextView,
    val elementL: AppCompatTextView,
    val elementM: AppCompatTextView,
    val elementN: AppCompatTextView,
    val elementO: AppCompatTextView,
    val elementS: AppCompatTextView,
    val elementT: AppCompatTextView,
    val elementU: AppCompatTextView,
    val groupK: Group,
    val playerGroup: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * groupK is a ConstraintLayout Group, whose visibility applies to every view it
         * references; playerGroup is bound as an AppCompatTextView.
         */
        fun bind(view: View): AudioMenuBinding = AudioMenuBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.bottomBlock),
            view.findViewById(R.id.elementE),
            view.findViewById(R.id.elementF),
            view.findViewById(R.id.elementG),
            view.findViewById(R.id.elementH),
            view.findViewById(R.id.elementI),
            view.findViewById(R.id.elementJ),
            view.findViewById(R.id.elementL),
            view.findViewById(R.id.elementM),
            view.findViewById(R.id.elementN),
            view.findViewById(R.id.elementO),
            view.findViewById(R.id.elementS),
            view.findViewById(R.id.elementT),
            view.findViewById(R.id.elementU),
            view.findViewById(R.id.groupK),
            view.findViewById(R.id.playerGroup)
        )
    }
}
