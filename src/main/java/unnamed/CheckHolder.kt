/*
 * Holds the duplicate-files screen's views: the list and its empty view, the select-all box, the
 * smart-select layout, the delete button with its total text, and the header title and back icon.
 * It is built from views that are already resolved, and getRoot returns the ConstraintLayout root.
 */
package unnamed

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** The views of fragment_dub_files that DubFilesFragment reads, bound in its createBinding. */
class CheckHolder(
    private val rootView: ConstraintLayout,
    val box: AppCompatCheckBox,
    val deleteButton: LinearLayoutCompat,
    editText: AppCompatTextView,
    val recyclerView: RecyclerView,
    menuLayout: ConstraintLayout,
    val smartSelectLayout: ConstraintLayout,
    val totalDeleteText: AppCompatTextView,
    val headerText: AppCompatTextView,
    emptyImage: AppCompatImageView,
    val emptyView: ConstraintLayout,
    fastScroller: RecyclerViewFastScroller,
    header: ConstraintLayout,
    val imgBack: AppCompatImageView,
    screenTitle: AppCompatTextView,
) : ViewBinding {
    /**
     * Returns the root ConstraintLayout passed to the constructor.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
