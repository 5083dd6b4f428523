/*
 * Holds the views of one junk group row, including a nested RecyclerView for its entries. There is
 * no inflate or bind here, so the creator passes every view to the constructor.
 */
package unnamed

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binding of `item_clean.xml`, one junk group of the cleaner, built by CleanHeaderAdapter.
 */
class ItemCleanBinding(
    private val rootView: ConstraintLayout,
    val cleanCb: AppCompatImageView,
    val cleanClickHeader: ConstraintLayout,
    val cleanExpand: AppCompatImageView,
    val cleanHeaderName: TextView,
    val cleanRecyclerViewChild: RecyclerView,
    val cleanTotal: TextView
) : ViewBinding {
    /**
     * The root, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
