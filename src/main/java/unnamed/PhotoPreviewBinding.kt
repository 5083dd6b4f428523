/*
 * Exposes the preview screen's pager, toolbar and control row of share, wallpaper, info and delete
 * texts. inflate builds the layout detached and hands its root to bind, which casts it to
 * FrameLayout and looks up each view by id. controls is the same object as groupView, so showing
 * or hiding either affects both.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.dorvetor.filemanager.R

/**
 * Binding of `photo_preview.xml`, the full-screen photo pager of PhotoPreviewActivity.
 */
class PhotoPreviewBinding(
    private val rootView: FrameLayout,
    val pagerSlider: ViewPager,
    val toolbar: Toolbar,
    val groupView: LinearLayout,
    val tvShare: AppCompatTextView,
    val tvWallpaper: AppCompatTextView,
    val tvInfo: AppCompatTextView,
    val tvDelete: AppCompatTextView
) : ViewBinding {
    // Other names the callers use for the same views.
    val controls: LinearLayout get() = groupView

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PhotoPreviewBinding =
            bind(inflater.inflate(R.layout.photo_preview, null, false))

        /**
         * Arguments must follow the constructor order. Swapping two ids of the same view type,
         * such as tvInfo and tvDelete, would still compile but bind each name to the wrong view.
         */
        fun bind(view: View): PhotoPreviewBinding = PhotoPreviewBinding(
            view as FrameLayout,
            view.findViewById(R.id.pagerSlider),
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.groupView),
            view.findViewById(R.id.tvShare),
            view.findViewById(R.id.tvWallpaper),
            view.findViewById(R.id.tvInfo),
            view.findViewById(R.id.tvDelete)
        )
    }
}
