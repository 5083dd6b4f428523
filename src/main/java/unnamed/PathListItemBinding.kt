/*
 * Holds a breadcrumb row's icon and text views. With no inflate or bind, whoever builds it passes
 * the views, and getRoot returns the row.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of `path_list_item.xml`, one folder of the breadcrumb path.
 */
class PathListItemBinding(
    val rootLayout: ConstraintLayout,
    val pathListIc: AppCompatImageView,
    val pathListText: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootLayout
}
