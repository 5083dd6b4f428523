/*
 * A Material bottom sheet dialog fragment that shows the permission requirement layout. onCreate
 * computes maxHeight from the screen height, and onCreateView binds the required child views or
 * throws. onViewCreated attaches the click listeners, and onStart applies maxHeight to the sheet
 * container. binding is filled in onCreateView and read in onViewCreated, so the view must be
 * created before listeners can attach.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DimenUtils

class PermissionRequireBottomSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {
    @JvmField
    var onDismiss: Function0<Unit>? = null

    /**
     * Height in pixels given to the sheet container on each start. It stays 0 when no context was
     * available in onCreate.
     */
    @JvmField
    var maxHeight: Int = 0

    /**
     * Set only when every required child is found in onCreateView.
     */
    @JvmField
    var binding: PermissionBinding? = null

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // The dialog from super.onCreateDialog is cast to the bottom sheet dialog type. The show listener is
        // attached before the dialog is returned.
        val dialog: Dialog = super.onCreateDialog(bundle) as com.google.android.material.bottomsheet.BottomSheetDialog
        // The show listener receives this fragment, so it can reach the fragment's fields once the
        // dialog is shown.
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val context = context
        if (context != null) {
            // toInt truncates: a 2340 px screen gives 2223.0f, then 2223.
            maxHeight = (DimenUtils.screenHeight(context) * 0.95f).toInt()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // Inflated through the fragment's own layoutInflater; the inflater and group arguments are
        // not used.
        val view = layoutInflater.inflate(R.layout.popup_permission_require, null, false)
        // Id of the first required child that could not be found.
        var missingId = R.id.btn_continue
        val btnContinue = ViewBindings.findChildViewById<View>(view, R.id.btn_continue) as AppCompatButton?
        if (btnContinue != null) {
            missingId = R.id.cl_allow
            val clAllow = ViewBindings.findChildViewById<View>(view, R.id.cl_allow) as ConstraintLayout?
            if (clAllow != null) {
                // The inflated root is cast to ConstraintLayout and passed to PermissionBinding in
                // two argument positions.
                val root = view as ConstraintLayout
                val ivCheck = ViewBindings.findChildViewById<View>(view, R.id.iv_check) as AppCompatImageView?
                if (ivCheck != null) {
                    val ivClose = ViewBindings.findChildViewById<View>(view, R.id.iv_close) as AppCompatImageView?
                    if (ivClose != null) {
                        val ivThumb = ViewBindings.findChildViewById<View>(view, R.id.iv_thumb) as AppCompatImageView?
                        if (ivThumb != null) {
                            val tvAllow = ViewBindings.findChildViewById<View>(view, R.id.tv_allow) as AppCompatTextView?
                            if (tvAllow != null) {
                                val tvRequire = ViewBindings.findChildViewById<View>(view, R.id.tv_require) as AppCompatTextView?
                                if (tvRequire != null) {
                                    val tvRequireContent =
                                        ViewBindings.findChildViewById<View>(view, R.id.tv_require_content) as AppCompatTextView?
                                    if (tvRequireContent != null) {
                                        binding = PermissionBinding(
                                            root, btnContinue, clAllow, root, ivCheck, ivClose, ivThumb, tvAllow,
                                            tvRequire, tvRequireContent
                                        )
                                        return root
                                    }
                                    missingId = R.id.tv_require_content
                                } else {
                                    missingId = R.id.tv_require
                                }
                            } else {
                                missingId = R.id.tv_allow
                            }
                        } else {
                            missingId = R.id.iv_thumb
                        }
                    } else {
                        missingId = R.id.iv_close
                    }
                } else {
                    missingId = R.id.iv_check
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        // A missing child fails view creation outright instead of returning a partly bound view.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied with the view, so cached views do not outlive it.
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        // When the dialog is non-null, the design_bottom_sheet height is set to maxHeight on every start.
        val dialog = this.dialog
        if (dialog != null) {
            // Writing the height into the container's existing layout params fixes the sheet at
            // maxHeight instead of letting it size to its content.
            dialog.findViewById<View>(R.id.design_bottom_sheet).layoutParams.height = maxHeight
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val permissionBinding = binding
        // Listeners attach only when binding exists and the fragment has a context. Each listener
        // receives this fragment and the value 9.
        if (permissionBinding != null && context != null) {
            permissionBinding.clAllow.setOnClickListener(MultiClickListener(this, 9))
            permissionBinding.rootLayout.setOnClickListener(OnClickDispatcher(this, 9))
            permissionBinding.btnContinue.setOnClickListener(ActionClickListener3(this, 9))
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
