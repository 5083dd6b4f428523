/*
 * Wraps one inflated item_doc row and exposes its image, name and size views, so an adapter looks
 * each view up once per row instead of on every bind. inflate always inflates unattached and adds
 * the view itself only when attach is true, then hands it to bind, which casts the root and finds
 * each child by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * Binding of `item_doc.xml`, one document of ApkDocAdapter.
 */
class ItemDocBinding(
    private val rootView: LinearLayout,
    val itemRecentImg: ShapeableImageView,
    val itemRecentName: AppCompatTextView,
    val itemRecentSize: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemDocBinding {
            val view = inflater.inflate(R.layout.item_doc, parent, false)
            // With attach true but a null parent, the view is silently left unattached.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ItemDocBinding = ItemDocBinding(
            view as LinearLayout,
            view.findViewById(R.id.itemRecentImg),
            view.findViewById(R.id.itemRecentName),
            view.findViewById(R.id.itemRecentSize)
        )
    }
}
