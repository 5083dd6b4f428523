/*
 * Binds the included sort header, a FrameLayout holding the ibSort image; AppListBinding.bind
 * builds it from the view with id iContainerSort.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `app_sort.xml`. */
class AppSortBinding(
    private val rootView: FrameLayout,
    val ibSort: AppCompatImageView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Throws if the included root is not a FrameLayout.
         */
        fun bind(view: View): AppSortBinding = AppSortBinding(
            view as FrameLayout,
            view.findViewById(R.id.ibSort)
        )
    }
}
