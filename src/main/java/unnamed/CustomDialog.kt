package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.app.AlertDialog

/** Which button of a CustomDialog was pressed. */
enum class DialogButton { POSITIVE, NEGATIVE }

typealias DialogButtonAction = DialogButton

/**
 * Alert dialog built from a Builder: title, an optional custom view, and positive/negative buttons
 * whose listeners hear which button was pressed. Colours apply only when their "set" flag is on.
 */
class CustomDialog(private val builder: Builder) {

    fun interface ButtonCallback { fun onClick(dialog: CustomDialog?, button: DialogButton?) }

    fun interface ButtonClickCallback { fun onClick(dialog: CustomDialog, action: DialogButtonAction) }

    fun interface ErrorListener { fun onDialogError(dialog: CustomDialog, error: DialogButton) }

    class Builder(val context: Context) {
        var dialogStyle = 0
        var title: CharSequence? = null
        var customView: View? = null
        var positiveText: CharSequence? = null
        var negativeText: CharSequence? = null
        var positiveColor: ColorStateList? = null
        var positiveColorSet = false
        var negativeColor: ColorStateList? = null
        var negativeColorSet = false
        /** A ButtonCallback, ButtonClickCallback or ErrorListener. */
        var onPositive: Any? = null
        var onNegative: Any? = null

        /** wrapInScroll is accepted for the callers; the alert dialog scrolls long content itself. */
        fun customView(view: View, wrapInScroll: Boolean) {
            customView = view
        }
    }

    fun show() {
        val dialog = AlertDialog.Builder(builder.context)
            .setTitle(builder.title)
            .setView(builder.customView)
            .setPositiveButton(builder.positiveText) { _, _ -> notify(builder.onPositive, DialogButton.POSITIVE) }
            .setNegativeButton(builder.negativeText) { _, _ -> notify(builder.onNegative, DialogButton.NEGATIVE) }
            .show()
        if (builder.positiveColorSet) builder.positiveColor?.let { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(it) }
        if (builder.negativeColorSet) builder.negativeColor?.let { dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(it) }
    }

    private fun notify(listener: Any?, button: DialogButton) {
        when (listener) {
            is ButtonCallback -> listener.onClick(this, button)
            is ButtonClickCallback -> listener.onClick(this, button)
            is ErrorListener -> listener.onDialogError(this, button)
        }
    }
}
