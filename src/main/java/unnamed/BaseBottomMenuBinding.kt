/*
 * Wraps the horizontally scrolling row of album file actions. bind receives the inflated root,
 * casts it to HorizontalScrollView and looks up the item container and every action button by id.
 * The fields then give callers direct typed access to each button. getRoot returns the scroll
 * view, so the whole row is what gets attached to a parent.
 */
package unnamed

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `base_bottom_menu.xml`, the row of file actions under the photos of an album.
 */
class BaseBottomMenuBinding(
    private val rootView: HorizontalScrollView,
    val baseBottomItem: LinearLayout,
    val btnMove: AppCompatTextView,
    val btnCopy: AppCompatTextView,
    val btnCompress: AppCompatTextView,
    val btnDeleteBottom: AppCompatTextView,
    val btnShareBottom: AppCompatTextView,
    val btnHide: AppCompatTextView,
    val btnUnhide: AppCompatTextView,
    val btnUnhideFolder: AppCompatTextView,
    val btnRename: AppCompatTextView,
    val btnViewBottom: AppCompatTextView,
    val btnInfo: AppCompatTextView,
    val btnOpenWith: AppCompatTextView,
    val btnExtract: AppCompatTextView,
    val btnDownload: AppCompatTextView,
    val btnSetAs: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the same HorizontalScrollView passed to the constructor, so a caller that adds the
     * root to a parent gets the whole scrollable row and not just the inner LinearLayout.
     */
    override fun getRoot(): HorizontalScrollView = rootView

    companion object {
        /**
         * The view must be the layout's HorizontalScrollView root itself, or the cast throws. The
         * lookups are positional and must follow the constructor's parameter order. Because each
         * parameter is a non-null Kotlin type, an id absent from the layout fails here at bind
         * time and not later.
         */
        fun bind(view: View): BaseBottomMenuBinding = BaseBottomMenuBinding(
            view as HorizontalScrollView,
            view.findViewById(R.id.baseBottomItem),
            view.findViewById(R.id.btnMove),
            view.findViewById(R.id.btnCopy),
            view.findViewById(R.id.btnCompress),
            view.findViewById(R.id.btnDeleteBottom),
            view.findViewById(R.id.btnShareBottom),
            view.findViewById(R.id.btnHide),
            view.findViewById(R.id.btnUnhide),
            view.findViewById(R.id.btnUnhideFolder),
            view.findViewById(R.id.btnRename),
            view.findViewById(R.id.btnViewBottom),
            view.findViewById(R.id.btnInfo),
            view.findViewById(R.id.btnOpenWith),
            view.findViewById(R.id.btnExtract),
            view.findViewById(R.id.btnDownload),
            view.findViewById(R.id.btnSetAs)
        )
    }
}
