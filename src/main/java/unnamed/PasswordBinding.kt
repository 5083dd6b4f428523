/*
 * Holds the PIN screen's views: back button, title, lock icon, hint and underline texts, four PIN
 * check boxes, a message text, ten digit keys, backspace, and the forgot and action texts. Alias
 * getters give the same views under other names. Unlike the item bindings, inflate takes no
 * parent, so the caller must attach getRoot itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `password.xml`, the PIN pad of PasswordFragment.
 */
class PasswordBinding(
    val rootLayout: LinearLayout,
    val imgBack: AppCompatImageView,
    val titleText: AppCompatTextView,
    val lockIcon: AppCompatImageView,
    val hintText: AppCompatTextView,
    val underlineText: AppCompatTextView,
    val chkPin1: AppCompatCheckBox,
    val chkPin2: AppCompatCheckBox,
    val chkPin3: AppCompatCheckBox,
    val chkPin4: AppCompatCheckBox,
    val tvMessage: AppCompatTextView,
    val tvDigit0: AppCompatTextView,
    val tvDigit1: AppCompatTextView,
    val tvDigit2: AppCompatTextView,
    val tvDigit3: AppCompatTextView,
    val tvDigit4: AppCompatTextView,
    val tvDigit5: AppCompatTextView,
    val tvDigit6: AppCompatTextView,
    val tvDigit7: AppCompatTextView,
    val tvDigit8: AppCompatTextView,
    val tvDigit9: AppCompatTextView,
    val imgBackspace: AppCompatImageView,
    val tvForgot: AppCompatTextView,
    val tvAction: AppCompatTextView
) : ViewBinding {
    // Other names the callers use for the same views.
    val backButton: AppCompatImageView get() = imgBack
    /**
     * Each alias returns the same object as its field, so setting text or check state through
     * either name changes one view.
     */
    val errorText: AppCompatTextView get() = tvMessage
    val checkBox1: AppCompatCheckBox get() = chkPin1
    val checkBox2: AppCompatCheckBox get() = chkPin2
    val checkBox3: AppCompatCheckBox get() = chkPin3
    val checkBox4: AppCompatCheckBox get() = chkPin4

    /**
     * rootLayout is public as well, so callers may use it or getRoot interchangeably.
     */
    override fun getRoot(): LinearLayout = rootLayout

    companion object {
        /**
         * With a null root the inflater cannot build layout params, so the root's layout_
         * attributes from the XML are ignored until the caller adds the view to a parent.
         */
        fun inflate(inflater: LayoutInflater): PasswordBinding =
            bind(inflater.inflate(R.layout.password, null, false))

        /**
         * Arguments must follow the declared field order; because many fields share a type,
         * swapping two digit keys or two texts compiles cleanly but wires the wrong view. A root
         * that is not a LinearLayout throws ClassCastException.
         */
        fun bind(view: View): PasswordBinding = PasswordBinding(
            view as LinearLayout,
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.lockIcon),
            view.findViewById(R.id.hintText),
            view.findViewById(R.id.underlineText),
            view.findViewById(R.id.chkPin1),
            view.findViewById(R.id.chkPin2),
            view.findViewById(R.id.chkPin3),
            view.findViewById(R.id.chkPin4),
            view.findViewById(R.id.tvMessage),
            view.findViewById(R.id.tvDigit0),
            view.findViewById(R.id.tvDigit1),
            view.findViewById(R.id.tvDigit2),
            view.findViewById(R.id.tvDigit3),
            view.findViewById(R.id.tvDigit4),
            view.findViewById(R.id.tvDigit5),
            view.findViewById(R.id.tvDigit6),
            view.findViewById(R.id.tvDigit7),
            view.findViewById(R.id.tvDigit8),
            view.findViewById(R.id.tvDigit9),
            view.findViewById(R.id.imgBackspace),
            view.findViewById(R.id.tvForgot),
            view.findViewById(R.id.tvAction)
        )
    }
}
