/*
 * Gathers the views of the hidden files screen into one object. bind finds each child once by id
 * and passes it to the constructor, and inflate builds the tree from the layout with no parent
 * before calling bind. Unlike most bindings here, rootView is public, so callers can reach the
 * root both through it and through getRoot(), which return the same ConstraintLayout. The binding
 * only stores views and sets no visibility or text itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_hide_files.xml`. */
class FragmentHideFilesBinding(
    val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val groupChoose: Group,
    val groupHeader: Group,
    val groupSearch: Group,
    val headerMode: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val hiddenFileList: RecyclerView,
    val hideInfo: AppCompatTextView,
    val hideRemoveItem: AppCompatTextView,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val menuHide: LinearLayout,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : ViewBinding {
    /**
     * Returns rootView under the narrower ConstraintLayout type, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /** The list, shown while there are hidden files. */
    val layout: RecyclerView get() = hiddenFileList

    companion object {
        /**
         * With no parent nothing is attached, so the caller must add the root itself.
         */
        fun inflate(inflater: LayoutInflater): FragmentHideFilesBinding =
            bind(inflater.inflate(R.layout.fragment_hide_files, null, false))

        /**
         * The cast of view to ConstraintLayout and each findViewById run once, here. A wrong root
         * type or a missing id therefore fails now rather than on later use. The arguments follow
         * the constructor order, which is alphabetical by id (checkAll, emptyView, fastScroller
         * and so on), so a new view goes in at the matching place in both lists.
         */
        fun bind(view: View): FragmentHideFilesBinding = FragmentHideFilesBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.checkAll),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.groupChoose),
            view.findViewById(R.id.groupHeader),
            view.findViewById(R.id.groupSearch),
            view.findViewById(R.id.headerMode),
            view.findViewById(R.id.headerSearch),
            view.findViewById(R.id.hiddenFileList),
            view.findViewById(R.id.hideInfo),
            view.findViewById(R.id.hideRemoveItem),
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.imgCancel),
            view.findViewById(R.id.imgCancelSearch),
            view.findViewById(R.id.menuHide),
            view.findViewById(R.id.searchBox),
            view.findViewById(R.id.searchDelete),
            view.findViewById(R.id.tvChoose),
            view.findViewById(R.id.tvScreen)
        )
    }
}
