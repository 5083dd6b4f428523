/*
 * Wraps an album menu the caller has already inflated: bind casts the given view to LinearLayout
 * and finds the menu group and the favourite icon and text by id, so the caller can show the
 * favourite state.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `photo_bottom_menu.xml`, the pop-up menu with the favourite entry of an album.
 */
class PhotoBottomMenuBinding(
    private val rootView: LinearLayout,
    val menuGroup: LinearLayout,
    val favouriteIcon: AppCompatImageView,
    val favouriteText: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * A root that is not a LinearLayout throws ClassCastException, and a missing id fails on
         * the non-null parameters.
         */
        fun bind(view: View): PhotoBottomMenuBinding = PhotoBottomMenuBinding(
            view as LinearLayout,
            view.findViewById(R.id.menuGroup),
            view.findViewById(R.id.favouriteIcon),
            view.findViewById(R.id.favouriteText)
        )
    }
}
