/*
 * Builds and shows a CustomDialog asking for storage access to the given path. Its inflated view
 * carries the explanation text with the path in the middle, plus an illustration. The dialog
 * style, texts, colours and actions are all set on the builder before the dialog is constructed
 * and shown.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps
import unnamed.CustomDialog.Builder

class ShowAccessDialogAction(
    private val fragment: BaseEditFragment<LayoutBinding>,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        // A fragment that is not attached has no context, so the dialog is skipped.
        val context = fragment.context ?: return
        CustomDialog(CustomDialog.Builder(context).apply {
            dialogStyle = 1
            title = context.getText(R.string.needs_access)
            // The view is inflated with no parent and passed to customView before its children are
            // filled in. The same view object is changed afterwards.
            val view = LayoutInflater.from(context).inflate(R.layout.lexadrawer, null)
            customView(view, true)
            // The text reads: the first summary string, the path, a space, then the second summary
            // string.
            view.findViewById<TextView>(R.id.description).text = fragment.getString(R.string.needs_access_summary) + path + " " + fragment.getString(R.string.needs_access_summary1)
            (view.findViewById<View>(R.id.icon) as ImageView).setImageResource(R.drawable.sd_operate_step)
            positiveText = context.getText(R.string.open)
            negativeText = context.getText(R.string.cancel)
            positiveColor = ColorUtils.tint(UtilsApps.getColor(context, R.color.blue_core))
            // Each button colour is set together with its matching Set flag.
            positiveColorSet = true
            negativeColor = ColorUtils.tint(UtilsApps.getColor(context, R.color.black))
            negativeColorSet = true
            // Open passes control to ResultDispatcher2, which opens the folder picker. Cancel uses
            // ActionAdapter bound to the same context.
            onPositive = ResultDispatcher2(0, fragment.requireActivity())
            onNegative = ActionAdapter(context)
        }).show()
    }
}
