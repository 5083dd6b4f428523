/*
 * Works the same way as ApkItemBinding, but for apk_item2, whose views use the ids check, date,
 * icon, name and size; inflate feeds its view to bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `apk_item2.xml`. */
class ApkItemBinding2(
    private val rootView: ConstraintLayout,
    val check: AppCompatCheckBox,
    val date: AppCompatTextView,
    val icon: AppCompatImageView,
    val name: AppCompatTextView,
    val size: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ApkItemBinding2 {
            // The parent only supplies layout params here; the view is added on the next line when
            // attach is set, and is never added when parent is null.
            val view = inflater.inflate(R.layout.apk_item2, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * Casts the root to ConstraintLayout, so any other root type throws ClassCastException.
         */
        fun bind(view: View): ApkItemBinding2 = ApkItemBinding2(
            view as ConstraintLayout,
            view.findViewById(R.id.check),
            view.findViewById(R.id.date),
            view.findViewById(R.id.icon),
            view.findViewById(R.id.name),
            view.findViewById(R.id.size)
        )
    }
}
