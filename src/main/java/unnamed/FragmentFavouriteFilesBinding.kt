/*
 * Holds the views of the favourite files screen. bind looks each one up once and keeps it as a
 * constructor property, so later reads never search the tree again. inflate builds the tree with
 * no parent and passes it to bind, while callers that already have the tree call bind directly. A
 * few overrides hand out the same views under the names and wider types the two implemented
 * interfaces declare, so code written against those interfaces needs no cast.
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
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import com.dorvetor.filemanager.R

/** View binding of `fragment_favourite_files.xml`. */
class FragmentFavouriteFilesBinding(
    private val rootView: ConstraintLayout,
    val emptyView: ConstraintLayout,
    val favouriteInfo: AppCompatTextView,
    val favouriteRemoveItem: AppCompatTextView,
    val groupChoose: Group,
    val groupHeader: Group,
    val groupSearch: Group,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView,
    val headerSearch: AppCompatImageView,
    val headerMode: AppCompatImageView,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val checkAll: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val favouriteFileList: RecyclerView,
    val menuFavourite: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller
) : FavouriteFilesBinding, FavouriteBinding {
    /**
     * Narrows ViewBinding's View return type to the layout's ConstraintLayout root, which is the
     * same object rootLayout returns.
     */
    override fun getRoot(): ConstraintLayout = rootView

    override val rootLayout: View get() = rootView

    /**
     * searchEditText and selectedCountText expose searchBox and tvChoose as plain TextView, so
     * interface users can set their text without seeing the AppCompat types.
     */
    override val searchEditText: TextView get() = searchBox

    override val selectedCountText: TextView get() = tvChoose

    companion object {
        /**
         * Inflates with a null parent and attachToRoot false, so the root gets no parent
         * LayoutParams from its layout_ attributes and the caller must attach getRoot() itself.
         */
        fun inflate(inflater: LayoutInflater): FragmentFavouriteFilesBinding =
            bind(inflater.inflate(R.layout.fragment_favourite_files, null, false))

        /**
         * Fails when the binding is built if the root is not a ConstraintLayout or any id is
         * missing or of another type, because every view goes into a non-null typed parameter. The
         * arguments must stay in constructor order.
         */
        fun bind(view: View): FragmentFavouriteFilesBinding = FragmentFavouriteFilesBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.favouriteInfo),
            view.findViewById(R.id.favouriteRemoveItem),
            view.findViewById(R.id.groupChoose),
            view.findViewById(R.id.groupHeader),
            view.findViewById(R.id.groupSearch),
            view.findViewById(R.id.searchBox),
            view.findViewById(R.id.searchDelete),
            view.findViewById(R.id.tvChoose),
            view.findViewById(R.id.tvScreen),
            view.findViewById(R.id.headerSearch),
            view.findViewById(R.id.headerMode),
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.imgCancel),
            view.findViewById(R.id.checkAll),
            view.findViewById(R.id.imgCancelSearch),
            view.findViewById(R.id.favouriteFileList),
            view.findViewById(R.id.menuFavourite),
            view.findViewById(R.id.fastScroller)
        )
    }
}
