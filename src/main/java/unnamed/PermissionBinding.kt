/*
 * Groups the storage-access sheet's views so callers reach them without lookups. There is no
 * inflate or bind, so the caller passes every view.
 */
package unnamed

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of `popup_permission_require.xml`, the sheet that asks for storage access.
 */
class PermissionBinding(
    private val rootView: ConstraintLayout,
    val btnContinue: AppCompatButton,
    val clAllow: ConstraintLayout,
    val rootLayout: ConstraintLayout,
    val ivCheck: AppCompatImageView,
    val ivClose: AppCompatImageView,
    val ivThumb: AppCompatImageView,
    val tvAllow: AppCompatTextView,
    val tvRequire: AppCompatTextView,
    val tvRequireContent: AppCompatTextView
) : ViewBinding {
    /**
     * rootView and rootLayout are separate parameters, and getRoot returns rootView, which need
     * not be the view passed as rootLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
