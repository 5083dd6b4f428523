/*
 * Exposes the thumbnail, name and date views of one item_recent row through three fields and
 * getRoot. inflate creates the view against parent without attaching it, adds it only when attach
 * is true, and passes it to bind, which casts the root to LinearLayout and finds each child by id.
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
 * Binding of `item_recent.xml`, one app of AppListAdapter2.
 */
class ItemRecentBinding(
    private val rootView: LinearLayout,
    val thumbImage: ShapeableImageView,
    val nameText: AppCompatTextView,
    val dateText: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemRecentBinding {
            val view = inflater.inflate(R.layout.item_recent, parent, false)
            // Adding after inflation keeps one code path for both attach values.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ItemRecentBinding = ItemRecentBinding(
            view as LinearLayout,
            view.findViewById(R.id.thumbImage),
            view.findViewById(R.id.nameText),
            view.findViewById(R.id.dateText)
        )
    }
}
