/*
 * Builds and shows a dialog saying that the given path needs access. It inflates a custom layout
 * and places the path inside the description text. The open button is styled blue and handled by a
 * ResultDispatcher built with the activity. The cancel button is styled black and handled by
 * ActivityCallbacks2, which shows an error toast. Because it implements Function0, the dialog can
 * be passed wherever a no-argument action is expected, and each invoke builds a fresh dialog.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.utils.UtilsApps

class NeedsAccessDialog(val activity: BaseActivity<*>, val path: String)
    : Function0<kotlin.Unit> { // activity is used for the context
    /** Show the dialog  */
    override fun invoke() {
        val builder: CustomDialog.Builder =
            CustomDialog.Builder(activity)

        builder.dialogStyle =
            1
        builder.title = activity.getText(R.string.needs_access)
        // Inflated with no parent and not attached, so the view enters the dialog only through
        // customView.
        val view: View = LayoutInflater.from(activity).inflate(R.layout.lexadrawer, null, false)
        builder.customView(view, true)
        (view.findViewById<View>(R.id.description) as TextView).text =
            activity.getString(R.string.needs_access_summary) + path + " " +
                    activity.getString(R.string.needs_access_summary1)
        (view.findViewById<View>(R.id.icon) as ImageView)
            .setImageResource(R.drawable.sd_operate_step)

        // Each button colour below is paired with its matching Set flag turned on.
        builder.positiveText =
            activity.getText(R.string.open)
        builder.negativeText =
            activity.getText(R.string.cancel)
        builder.positiveColor = ColorStateList.valueOf(
            UtilsApps.getColor(
                activity,
                R.color.blue_core
            )
        )
        builder.positiveColorSet =
            true

        builder.negativeColor = ColorStateList.valueOf(
            UtilsApps.getColor(
                activity,
                R.color.black
            )
        )
        builder.negativeColorSet =
            true
        // The positive action gets the same activity this dialog was built with.
        builder.onPositive =
            ResultDispatcher(
                activity,
                2
            )

        // ActivityCallbacks2 gets the activity as `self`. Its onDialogError casts `self` to
        // BaseActivity, which matches the type of `activity`.
        builder.onNegative =
            ActivityCallbacks2(
                activity
            )

        // Nothing is cached, so calling invoke twice shows two separate dialogs.
        CustomDialog(builder).show()
    }
}
