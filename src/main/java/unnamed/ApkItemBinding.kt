/*
 * Binds one row of the APK list: inflate creates the view from apk_item and hands it to bind,
 * which looks up the check box, date, icon, name and size views by id.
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

/** View binding of `apk_item.xml`. */
class ApkItemBinding(
    private val rootView: ConstraintLayout,
    val checkBox: AppCompatCheckBox,
    val dateText: AppCompatTextView,
    val iconView: AppCompatImageView,
    val nameText: AppCompatTextView,
    val sizeText: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ApkItemBinding {
            // With attachToRoot false the parent still supplies layout params, but adding the view
            // is left to the next line, so the attach flag decides it.
            val view = inflater.inflate(R.layout.apk_item, parent, false)
            // With attach true but a null parent, the view stays detached.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        fun bind(view: View): ApkItemBinding = ApkItemBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.checkBox),
            view.findViewById(R.id.dateText),
            view.findViewById(R.id.iconView),
            view.findViewById(R.id.nameText),
            view.findViewById(R.id.sizeText)
        )
    }
}
