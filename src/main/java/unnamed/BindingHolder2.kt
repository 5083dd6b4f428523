/*
 * Holds the recent-files screen's views and exposes them to two binding interfaces under the names
 * those interfaces use. The list is also contentLayout, the root is also rootLayout, and the
 * selection label is selectedText. All of them are plain getters over the stored views.
 */
package unnamed

import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_recent_files.xml`. */
class BindingHolder2(
    root: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val emptyImg: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val groupChoose: Group,
    val groupHeader: Group,
    val groupSearch: Group,
    val header: ConstraintLayout,
    val headerMode: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val recentFileList: RecyclerView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : ActivityBinding, FragmentRecentFilesBinding {
    /**
     * The constructor parameter is not a property, so the root is kept here for getRoot and
     * rootLayout to return.
     */
    private val rootView = root

    /**
     * This is the same object as rootLayout, so both names give the one ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /** The list, shown while there are recent files. */
    val contentLayout: RecyclerView get() = recentFileList

    /**
     * This is an alias of getRoot typed as ConstraintLayout, for code that reads the root under
     * this name.
     */
    val rootLayout: ConstraintLayout get() = rootView

    /**
     * The choose label tvChoose fills the interface's selectedText, so selection counts written
     * there show in the header.
     */
    override val selectedText: TextView get() = tvChoose
}
