/*
 * Wraps the file-list bottom menu. bind resolves the action buttons and the selection group once,
 * in constructor order. The favourite, open-location, hide, extract, add-shortcut and pin buttons
 * are not stored; each is looked up again on the root every time its property is read.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `bottom_menu.xml`. */
class BottomMenuBinding(
    private val rootView: ConstraintLayout,
    val back: AppCompatTextView,
    val closePanel: AppCompatTextView,
    val copy: AppCompatTextView,
    val create: AppCompatTextView,
    val delete: AppCompatTextView,
    val edit: AppCompatTextView,
    val info: AppCompatTextView,
    val more: AppCompatTextView,
    val move: AppCompatTextView,
    val open: AppCompatTextView,
    val paste: AppCompatTextView,
    val rename: AppCompatTextView,
    val save: AppCompatTextView,
    val selectAll: AppCompatTextView,
    val share: AppCompatTextView,
    val sort: AppCompatTextView,
    val selectionGroup: Group,
    val compress: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout that holds all the menu entries.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Each read runs a fresh findViewById on the root, and the id (baseMenuAddToFavorite) differs
     * from the property name.
     */
    val favourite: AppCompatTextView get() = rootView.findViewById(R.id.baseMenuAddToFavorite)
    val openLocation: AppCompatTextView get() = rootView.findViewById(R.id.baseMenuOpenLocation)
    val hide: AppCompatTextView get() = rootView.findViewById(R.id.baseMenuHide)
    /**
     * This uses the id extract, unlike its neighbours, which use the baseMenu prefix.
     */
    val extract: AppCompatTextView get() = rootView.findViewById(R.id.extract)
    /**
     * The add-to-home-screen entry is exposed as addShortcut.
     */
    val addShortcut: AppCompatTextView get() = rootView.findViewById(R.id.baseMenuAddToHomeScreen)
    val pin: AppCompatTextView get() = rootView.findViewById(R.id.baseMenuPinToTop)

    /**
     * Builds the binding from an inflated bottom_menu root.
     */
    companion object {
        // The view must be the ConstraintLayout root, or the cast throws. Arguments are
        // positional, so their order must match the constructor. selectionGroup is a
        // ConstraintLayout Group, whose visibility setting applies to every view it references.
        fun bind(view: View): BottomMenuBinding = BottomMenuBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.back),
            view.findViewById(R.id.closePanel),
            view.findViewById(R.id.copy),
            view.findViewById(R.id.create),
            view.findViewById(R.id.delete),
            view.findViewById(R.id.edit),
            view.findViewById(R.id.info),
            view.findViewById(R.id.more),
            view.findViewById(R.id.move),
            view.findViewById(R.id.open),
            view.findViewById(R.id.paste),
            view.findViewById(R.id.rename),
            view.findViewById(R.id.save),
            view.findViewById(R.id.selectAll),
            view.findViewById(R.id.share),
            view.findViewById(R.id.sort),
            view.findViewById(R.id.selectionGroup),
            view.findViewById(R.id.compress)
        )
    }
}
