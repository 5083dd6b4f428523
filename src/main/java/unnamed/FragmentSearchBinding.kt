/*
 * Holds the views of the search screen, found once by bind and kept; inflate first builds the tree
 * with no parent. This layout has no groupHeader, only the search and choose groups. emptyView is
 * handed out under three names, c, layoutInstruction for the FragmentBinding interface, and
 * emptyView itself, all the same object.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_search.xml`. */
class FragmentSearchBinding(
    private val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val groupChoose: Group,
    val groupSearch: Group,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val recentFileList: RecyclerView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView
) : FragmentBinding {
    /**
     * The root, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /** The empty view, shown when no file matches. */
    val c: ConstraintLayout get() = emptyView

    /**
     * Another name for searchBox; both refer to the same field.
     */
    val searchInput: AppCompatEditText get() = searchBox

    /**
     * The same view as c and emptyView, typed as View.
     */
    override val layoutInstruction: View get() = emptyView

    companion object {
        /**
         * Nothing is attached, so the caller places the root.
         */
        fun inflate(inflater: LayoutInflater): FragmentSearchBinding =
            bind(inflater.inflate(R.layout.fragment_search, null, false))

        /**
         * Every view is resolved here, so a missing id or a root that is not a ConstraintLayout
         * fails when the binding is built.
         */
        fun bind(view: View): FragmentSearchBinding = FragmentSearchBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.checkAll),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.groupChoose),
            view.findViewById(R.id.groupSearch),
            view.findViewById(R.id.imgCancel),
            view.findViewById(R.id.imgCancelSearch),
            view.findViewById(R.id.recentFileList),
            view.findViewById(R.id.searchBox),
            view.findViewById(R.id.searchDelete),
            view.findViewById(R.id.tvChoose)
        )
    }
}
