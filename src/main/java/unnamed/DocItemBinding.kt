/*
 * One document list row, made by inflate or bind for each item. It holds a checkbox, a date, an
 * image, a name and a size.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.google.android.material.imageview.ShapeableImageView

/** View binding of `doc_item.xml`. */
class DocItemBinding(
    private val rootView: ConstraintLayout,
    val itemDocCheckbox: AppCompatCheckBox,
    val itemDocDate: AppCompatTextView,
    val itemDocImg: ShapeableImageView,
    val itemDocName: AppCompatTextView,
    val itemDocSize: AppCompatTextView,
    val rootLayout: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DocItemBinding {
            // Inflating against parent without attaching still gives the root layout params from
            // the parent's type.
            val view = inflater.inflate(R.layout.doc_item, parent, false)
            // The row is added only when attach is true and parent is non-null. With a null
            // parent, attach does nothing.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root is passed twice, so rootView and rootLayout are the same view.
         */
        fun bind(view: View): DocItemBinding = DocItemBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.itemDocCheckbox),
            view.findViewById(R.id.itemDocDate),
            view.findViewById(R.id.itemDocImg),
            view.findViewById(R.id.itemDocName),
            view.findViewById(R.id.itemDocSize),
            view
        )
    }
}
