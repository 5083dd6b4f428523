/*
 * Holds the screen header's back icon, title text and mode, search and more icons, and is built
 * from views that are already resolved, since no bind helper exists here.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of `base_header.xml`. */
class BaseHeaderBinding(
    private val rootView: ConstraintLayout,
    val headerMode: AppCompatImageView,
    val headerMore: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val imgBack: AppCompatImageView,
    val tvScreen: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout that holds the header.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
