/*
 * Binds one list-mode row of linear_item: icon, name, size, date, pin marker and check box. Alias
 * getters return the very same view objects, so code using either naming style reaches one view.
 * inflate attaches to parent only when asked, and bind looks up every view by id from the
 * LinearLayout root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * Binding of `linear_item.xml`, one file or folder of the file lists in list mode.
 */
class LinearItemBinding(
    private val rootView: LinearLayout,
    val fileItemIcon: ShapeableImageView,
    val fileItemName: AppCompatTextView,
    val fileItemSize: AppCompatTextView,
    val fileItemDate: AppCompatTextView,
    val fileItemPin: AppCompatImageView,
    val fileItemCheck: AppCompatCheckBox
) : ViewBinding {
    // Other names the callers use for the same views.
    val fileName: AppCompatTextView get() = fileItemName
    /**
     * The aliases are getters over vals, not copies, so they can never point at a different view
     * than the primary fields.
     */
    val fileSize: AppCompatTextView get() = fileItemSize
    val fileDate: AppCompatTextView get() = fileItemDate
    val fileCheckBox: AppCompatCheckBox get() = fileItemCheck

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): LinearItemBinding {
            val view = inflater.inflate(R.layout.linear_item, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * Arguments follow the constructor's field order; swapping two lookups of the same type,
         * such as name and size, still compiles but shows data in the wrong view. A missing id
         * throws when the non-null parameter is checked.
         */
        fun bind(view: View): LinearItemBinding = LinearItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.fileItemIcon),
            view.findViewById(R.id.fileItemName),
            view.findViewById(R.id.fileItemSize),
            view.findViewById(R.id.fileItemDate),
            view.findViewById(R.id.fileItemPin),
            view.findViewById(R.id.fileItemCheck)
        )
    }
}
