/*
 * Binds the permission screen's continue button and its dialog with the dialog's own button.
 * inflate builds the views and bind wires the fields.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `activity_permission.xml`. */
class ActivityPermissionBinding(
    private val rootView: ConstraintLayout,
    val btnContinue: AppCompatTextView,
    val permissionDialog: ConstraintLayout,
    val permissionDialogBtn: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * No parent is given, so the root keeps no parent layout params and stays unattached.
         */
        fun inflate(inflater: LayoutInflater): ActivityPermissionBinding =
            bind(inflater.inflate(R.layout.activity_permission, null, false))

        /**
         * Because of the cast, a root other than ConstraintLayout throws ClassCastException.
         */
        fun bind(view: View): ActivityPermissionBinding = ActivityPermissionBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.btnContinue),
            view.findViewById(R.id.permissionDialog),
            view.findViewById(R.id.permissionDialogBtn)
        )
    }
}
