/*
 * Holds the views of fragment_copy: a header with a back button, title, storage home entry, mode
 * icon and a horizontally scrolling path list; a swipe-to-refresh file list with a fast scroller;
 * a copy menu with copyCancel, copyParse, copyItem and copyCreateFolder; and a loading view with
 * its text. No inflate or bind is declared, so whoever builds it passes each view.
 */
package unnamed

import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/** View binding of `fragment_copy.xml`. */
class BannerBinding(
    private val rootView: ConstraintLayout,
    val baseLoadingView: LinearLayout,
    val baseLoadingViewText: AppCompatTextView,
    val copyCancel: AppCompatTextView,
    val copyCreateFolder: AppCompatImageView,
    val copyItem: LinearLayoutCompat,
    val copyItemTv: AppCompatTextView,
    val copyMenu: ConstraintLayout,
    val copyParse: AppCompatTextView,
    val fastScroller: RecyclerViewFastScroller,
    val fragmentCopyList: RecyclerView,
    val fragmentCopyRefresh: SwipeRefreshLayout,
    val fragmentStoragePath: RecyclerView,
    val header: ConstraintLayout,
    val headerTileView: HorizontalScrollView,
    val imgBack: AppCompatImageView,
    val storageHome: LinearLayoutCompat,
    val storageHomeIc: AppCompatImageView,
    val storageModeView: AppCompatImageView,
    val tvScreen: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the typed root, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
