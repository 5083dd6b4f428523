/*
 * Typed views of the document list screen. The same views are offered under their own field names
 * and under the names ApkBinding and DocumentBinding declare. One instance therefore serves code
 * written against either interface.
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

/** View binding of `fragment_document.xml`. */
class FragmentDocumentBinding(
    private val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val documentList: RecyclerView,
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
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : ApkBinding, DocumentBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * layoutEmpty, d and emptyLayout all return emptyView, so hiding it under any of these names
     * hides the one view.
     */
    val layoutEmpty: ConstraintLayout get() = emptyView

    /**
     * Returns rootView, the same object that getRoot gives.
     */
    override val a: View get() = rootView

    override val d: View get() = emptyView

    override val emptyLayout: View get() = emptyView
}
