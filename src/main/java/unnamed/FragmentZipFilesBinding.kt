/*
 * Holds the views of the zip files screen. bind looks each one up once by id and keeps it, and
 * inflate builds the tree from the layout with no parent before handing it to bind. Constructor
 * and bind arguments are both in alphabetical order of id, from checkAll to zipFileList, so a new
 * view goes in at the matching place in both lists. For SearchBinding, it exposes emptyView and
 * tvChoose under wider types.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_zip_files.xml`. */
class FragmentZipFilesBinding(
    private val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val groupChoose: Group,
    val groupHeader: Group,
    val groupSearch: Group,
    val headerMode: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView,
    val zipFileList: RecyclerView
) : SearchBinding {
    /**
     * The root, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * The same object as emptyView, typed as View.
     */
    override val emptyLayout: View get() = emptyView

    /**
     * tvChoose as a plain TextView, so SearchBinding users can write the selected count without
     * knowing the AppCompat type.
     */
    override val selectedCount: TextView get() = tvChoose

    companion object {
        /**
         * With no parent the root stays unattached until the caller places it.
         */
        fun inflate(inflater: LayoutInflater): FragmentZipFilesBinding =
            bind(inflater.inflate(R.layout.fragment_zip_files, null, false))

        /**
         * A wrong root type or a missing id fails here, when the binding is built.
         */
        fun bind(view: View): FragmentZipFilesBinding = FragmentZipFilesBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.checkAll),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.groupChoose),
            view.findViewById(R.id.groupHeader),
            view.findViewById(R.id.groupSearch),
            view.findViewById(R.id.headerMode),
            view.findViewById(R.id.headerSearch),
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.imgCancel),
            view.findViewById(R.id.imgCancelSearch),
            view.findViewById(R.id.searchBox),
            view.findViewById(R.id.searchDelete),
            view.findViewById(R.id.tvChoose),
            view.findViewById(R.id.tvScreen),
            view.findViewById(R.id.zipFileList)
        )
    }
}
