/*
 * Holds the five views of one junk entry row. Only bind is provided: it takes a row that is
 * already inflated, casts its root to LinearLayout and finds each child once.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `item_clean_child.xml`, one entry of a junk group.
 */
class ItemCleanChildBinding(
    private val rootView: LinearLayout,
    val cleanChildImg: AppCompatImageView,
    val cleanChildName: AppCompatTextView,
    val cleanChildInstall: AppCompatTextView,
    val cleanChildTotal: AppCompatTextView,
    val cleanChildCb: AppCompatImageView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Fails at once if the root is not a LinearLayout or an id is missing. The arguments
         * follow constructor order.
         */
        fun bind(view: View): ItemCleanChildBinding = ItemCleanChildBinding(
            view as LinearLayout,
            view.findViewById(R.id.cleanChildImg),
            view.findViewById(R.id.cleanChildName),
            view.findViewById(R.id.cleanChildInstall),
            view.findViewById(R.id.cleanChildTotal),
            view.findViewById(R.id.cleanChildCb)
        )
    }
}
