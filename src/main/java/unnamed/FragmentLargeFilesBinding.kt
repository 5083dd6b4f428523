/*
 * Holds the views of the large files screen as constructor properties. There is no inflate or bind
 * here, so whoever creates it must find every view and pass all twenty in constructor order. Two
 * interface members resolve to the same emptyView.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_large_files.xml`. */
class FragmentLargeFilesBinding(
    private val rootView: ConstraintLayout,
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
    val largeFileList: RecyclerView,
    val largerHeader: AppCompatTextView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : ContainerHolder, LargeFilesBinding {
    /**
     * The same object as rootView, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * layoutNoFileFound and container both return emptyView, so showing or hiding it through
     * either interface changes the one view.
     */
    override val layoutNoFileFound: View get() = emptyView

    override val container: View get() = emptyView
}
