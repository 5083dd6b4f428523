/*
 * Holds the views of the storage folder browser, all passed in by whoever builds the binding
 * except pathScroll, which it looks up itself. Many properties are aliases that return one of the
 * constructor views, so two names can reach the same view. Code typed as FragmentStorageBinding
 * reaches the file list through the overridden recyclerView.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/**
 * Binding of `fragment_storage.xml`, the folder browser of StorageFragment.
 */
class StorageBinding(
    private val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val emptyImg: AppCompatImageView,
    val emptyView: ConstraintLayout,
    val fastScroller: RecyclerViewFastScroller,
    val fragmentStorageList: RecyclerView,
    val fragmentStoragePath: RecyclerView,
    val fragmentStorageRefresh: SwipeRefreshLayout,
    val groupChoose: LinearLayout,
    val groupHeader: LinearLayout,
    val groupSearch: LinearLayout,
    val header: FrameLayout,
    val headerMode: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val headerTileView: LinearLayout,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val storageHome: LinearLayout,
    val storageHomeIc: AppCompatImageView,
    val storageModeView: AppCompatImageView,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : FragmentStorageBinding {
    /**
     * Unlike the other views, pathScroll is looked up by id once, when the binding is built, so
     * the root layout must contain a view with R.id.pathScroll at that point.
     */
    val pathScroll: HorizontalScrollView = rootView.findViewById(R.id.pathScroll)

    // Other names the callers use for the same views.
    val searchInput: AppCompatEditText get() = searchBox
    val iconView: AppCompatImageView get() = storageHomeIc
    val listContainer: RecyclerView get() = fragmentStorageList
    /**
     * This overrides the FragmentStorageBinding member, so code written against that interface
     * gets the file list, not the path bar.
     */
    override val recyclerView: RecyclerView get() = fragmentStorageList
    val swipeRefresh: SwipeRefreshLayout get() = fragmentStorageRefresh
    /**
     * The path bar uses the two breadcrumb names; the list uses the three names above, so don't
     * mix them up when changing either one.
     */
    val breadcrumbRecyclerView: RecyclerView get() = fragmentStoragePath
    val breadcrumbScroll: HorizontalScrollView get() = pathScroll
    val selectedCountText: AppCompatTextView get() = tvChoose

    /**
     * The root is the ConstraintLayout given to the constructor, and the return type narrows
     * ViewBinding's View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
