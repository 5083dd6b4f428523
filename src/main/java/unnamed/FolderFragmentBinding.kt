/*
 * Typed access to the folder screen's views. These include a swipe-refresh list with a fast
 * scroller, an empty view and a header with title, back, search and mode icons. There is also a
 * search box, a selection area with a count text and a select-all icon, and a safe menu with
 * delete and remove texts. The overridden properties map the names ActivityHost declares onto
 * these fields. Several other properties give the list and refresh layout a second name.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `folder_fragment.xml`. */
class FolderFragmentBinding(
    private val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val fragmentStorageList: RecyclerView,
    val fragmentStorageRefresh: SwipeRefreshLayout,
    val groupChoose: Group,
    val header: ConstraintLayout,
    val groupHeader: Group,
    val groupSearch: Group,
    val headerMode: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val menuSafe: LinearLayout,
    val safeDelete: AppCompatTextView,
    val safeRemoveItem: AppCompatTextView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val storageModeView: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : ActivityHost {
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Both listContainer and recyclerView return fragmentStorageList, so code using either name
     * works on the one list.
     */
    val listContainer: RecyclerView get() = fragmentStorageList

    val recyclerView: RecyclerView get() = fragmentStorageList

    /**
     * Alias of fragmentStorageRefresh under a shorter name.
     */
    val swipeRefresh: SwipeRefreshLayout get() = fragmentStorageRefresh

    /**
     * ActivityHost's emptyLayout resolves to emptyView, so showing it through either name changes
     * the same view.
     */
    override val emptyLayout: View get() = emptyView

    /**
     * selectedCountText resolves to tvChoose.
     */
    override val selectedCountText: TextView get() = tvChoose

    /**
     * topLayout is the header layout, not the groupHeader group whose name is similar.
     */
    override val topLayout: View get() = header

    companion object {
        /**
         * Inflates with no parent, so nothing is attached and the root's layout params are not
         * applied.
         */
        fun inflate(inflater: LayoutInflater): FolderFragmentBinding =
            bind(inflater.inflate(R.layout.folder_fragment, null, false))

        /**
         * Arguments are positional and must follow the constructor's order. fragment_storage_list
         * and fragment_storage_refresh use snake_case ids, while the others match their field
         * names. A renamed id must change here too, because a missing view fails the constructor's
         * non-null checks.
         */
        fun bind(view: View): FolderFragmentBinding = FolderFragmentBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.checkAll),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.fragment_storage_list),
            view.findViewById(R.id.fragment_storage_refresh),
            view.findViewById(R.id.groupChoose),
            view.findViewById(R.id.header),
            view.findViewById(R.id.groupHeader),
            view.findViewById(R.id.groupSearch),
            view.findViewById(R.id.headerMode),
            view.findViewById(R.id.headerSearch),
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.imgCancel),
            view.findViewById(R.id.imgCancelSearch),
            view.findViewById(R.id.menuSafe),
            view.findViewById(R.id.safeDelete),
            view.findViewById(R.id.safeRemoveItem),
            view.findViewById(R.id.searchBox),
            view.findViewById(R.id.searchDelete),
            view.findViewById(R.id.storageModeView),
            view.findViewById(R.id.tvChoose),
            view.findViewById(R.id.tvScreen)
        )
    }
}
