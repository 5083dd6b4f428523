/*
 * Holds the six views of one list row; inflate creates a row against a parent, and bind wraps an
 * existing one. Most views have several extra names, all getters that return the same field, so
 * setting text through nameText or tvName changes the one itemDocName view. itemDocPath has no
 * other name.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * Binding of `item_app.xml`, one row of the apk, app and document lists.
 */
class ItemAppBinding(
    private val rootView: LinearLayout,
    val itemDocImg: ShapeableImageView,
    val itemDocName: AppCompatTextView,
    val itemDocPath: AppCompatTextView,
    val itemDocSize: AppCompatTextView,
    val itemDocTime: AppCompatTextView,
    val itemDocCheckbox: AppCompatCheckBox
) : ViewBinding {
    // Other names the callers use for the same views.
    val itemName: AppCompatTextView get() = itemDocName
    /**
     * itemName, nameText and tvName are three names for itemDocName.
     */
    val nameText: AppCompatTextView get() = itemDocName
    val tvName: AppCompatTextView get() = itemDocName
    /**
     * Size and time each have two more names.
     */
    val sizeText: AppCompatTextView get() = itemDocSize
    val tvSize: AppCompatTextView get() = itemDocSize
    val dateText: AppCompatTextView get() = itemDocTime
    val tvDate: AppCompatTextView get() = itemDocTime
    /**
     * ivThumb is itemDocImg.
     */
    val ivThumb: ShapeableImageView get() = itemDocImg
    /**
     * itemDocCheck, checkBox and cbSelect are all itemDocCheckbox; itemDocCheck differs from the
     * field only in its ending.
     */
    val itemDocCheck: AppCompatCheckBox get() = itemDocCheckbox
    val checkBox: AppCompatCheckBox get() = itemDocCheckbox
    val cbSelect: AppCompatCheckBox get() = itemDocCheckbox

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemAppBinding {
            // Inflated against parent for its LayoutParams but never attached by the inflater, so
            // the item itself, not parent, is returned.
            val view = inflater.inflate(R.layout.item_app, parent, false)
            // Added by hand only when attach is true and parent is non-null. RecyclerView rows
            // must be passed false, since RecyclerView attaches them itself.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * A root that is not a LinearLayout, or a missing id, fails here.
         */
        fun bind(view: View): ItemAppBinding = ItemAppBinding(
            view as LinearLayout,
            view.findViewById(R.id.itemDocImg),
            view.findViewById(R.id.itemDocName),
            view.findViewById(R.id.itemDocPath),
            view.findViewById(R.id.itemDocSize),
            view.findViewById(R.id.itemDocTime),
            view.findViewById(R.id.itemDocCheckbox)
        )
    }
}
