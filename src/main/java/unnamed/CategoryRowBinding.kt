/*
 * Holds one category row's icon, title, size text and check mark. bind casts the row root and
 * resolves the four children by id.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `category_row.xml`. */
class CategoryRowBinding(
    private val rootView: ConstraintLayout,
    val checkView: AppCompatImageView,
    val icon: AppCompatImageView,
    val sizeText: AppCompatTextView,
    val title: AppCompatTextView
) : ViewBinding {
    /**
     * Returns the row's ConstraintLayout, the view the list recycles.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * Builds the binding from an already inflated row view.
     */
    companion object {
        /**
         * The view passed in must be the row's ConstraintLayout root, or the cast throws. The
         * argument order must match the constructor.
         */
        fun bind(view: View): CategoryRowBinding = CategoryRowBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.checkView),
            view.findViewById(R.id.icon),
            view.findViewById(R.id.sizeText),
            view.findViewById(R.id.title)
        )
    }
}
