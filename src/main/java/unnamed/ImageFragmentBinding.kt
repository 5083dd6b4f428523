/*
 * Holds the photo list's four child views plus its FrameLayout root, all found once in bind;
 * inflate first builds the tree with no parent. The extra getters are other names for existing
 * fields: constraintLayout is emptyView, and frameLayout is the root, the same object getRoot()
 * returns.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller

/**
 * Binding of `image_fragment.xml`, the photo list of PhotoListFragment.
 */
class ImageFragmentBinding(
    private val rootView: FrameLayout,
    val rvImages: RecyclerView,
    val fastScroller: RecyclerViewFastScroller,
    val emptyView: ConstraintLayout,
    val progressbar: ProgressBar
) : ViewBinding {
    // Other names the callers use for the same views.
    val recyclerView: RecyclerView get() = rvImages
    val constraintLayout: ConstraintLayout get() = emptyView
    val frameLayout: FrameLayout get() = rootView

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Nothing is attached, so the caller places the root.
         */
        fun inflate(inflater: LayoutInflater): ImageFragmentBinding =
            bind(inflater.inflate(R.layout.image_fragment, null, false))

        /**
         * Fails when the binding is built if the root is not a FrameLayout or an id is missing.
         */
        fun bind(view: View): ImageFragmentBinding = ImageFragmentBinding(
            view as FrameLayout,
            view.findViewById(R.id.rvImages),
            view.findViewById(R.id.fastScroller),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.progressbar)
        )
    }
}
