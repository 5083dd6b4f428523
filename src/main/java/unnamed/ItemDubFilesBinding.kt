/*
 * Holds the views of one item_dub_files row: a header text, the file's image, name, size and date,
 * and an edit-mode check box. inflate passes parent so the root gets the parent's layout params,
 * but never lets the inflater attach; the view is added by hand only when attach is true and
 * parent is non-null, and bind then resolves the children.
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
 * Binding of `item_dub_files.xml`, one duplicate file of DubFilesAdapter, with the header
 * shown above the first file of each group.
 */
class ItemDubFilesBinding(
    private val rootView: LinearLayout,
    val headerDub: AppCompatTextView,
    val itemDocImg: ShapeableImageView,
    val itemDocName: AppCompatTextView,
    val itemDocSize: AppCompatTextView,
    val itemDocDate: AppCompatTextView,
    val itemDocEditMode: AppCompatCheckBox
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemDubFilesBinding {
            val view = inflater.inflate(R.layout.item_dub_files, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * A root that is not a LinearLayout throws ClassCastException here, and a missing id fails
         * the constructor's non-null parameter check, so a layout change shows up at inflate time
         * rather than later.
         */
        fun bind(view: View): ItemDubFilesBinding = ItemDubFilesBinding(
            view as LinearLayout,
            view.findViewById(R.id.headerDub),
            view.findViewById(R.id.itemDocImg),
            view.findViewById(R.id.itemDocName),
            view.findViewById(R.id.itemDocSize),
            view.findViewById(R.id.itemDocDate),
            view.findViewById(R.id.itemDocEditMode)
        )
    }
}
