/*
 * Handles Observer callbacks for one of two screens, chosen by the kind fixed at construction. For
 * kind 0 it copies the emitted item list into the hidden-files adapter's lists, fills the pending
 * list from the manager model, then shows or hides a layout depending on whether the emitted list
 * is empty. For any other kind it resets the PIN entry and restyles the whole password screen from
 * the step's ordinal. Ordinals 0 and 1 get a blue theme and ordinals 2 and 3 get a white one. The
 * target is cast again on every call, so its type must match the kind.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ManagerModel
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.utils.UtilsApps
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

// kind 0 observes the hidden files list, any other kind observes the PIN screen step
class SwitchObserver(
    private val target: Any,
    private val kind: Int,
) : Observer<Any?> {
    /**
     * Both the target and the value are trusted through unchecked casts. Kind 0 needs a
     * HiddenFilesFragment and an ArrayList of ApkDocItem, and other kinds need a PasswordFragment
     * and a PinStep; a mismatch throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val instance = target as HiddenFilesFragment
                val itemList = value as ArrayList<ApkDocItem>
                // With no adapter, the list copy is skipped, but the layout visibility below still
                // follows the new list.
                val adapter = instance.adapter
                if (adapter != null) {
                    val viewModel = instance.mViewmodel
                    val managerModel: ManagerModel?
                    var hiddenList: ArrayList<ApkDocItem>?
                    val application = viewModel.app
                    // A null application and a null manager model both lead to a null hidden list,
                    // which is replaced by an empty one below so addAll never receives null.
                    if (application != null) {
                        managerModel = application.managerModel
                    }
                    else {
                        managerModel = null
                    }
                    if (managerModel != null) {
                        hiddenList = managerModel.listHidden
                    }
                    else {
                        hiddenList = null
                    }
                    if (hiddenList == null) {
                        hiddenList = ArrayList()
                    }
                    // Each list is cleared before it is refilled, so repeated emissions replace
                    // the contents rather than append to them. mListApp and originalItems receive
                    // the same emitted items, while pendingItems comes from the manager's hidden
                    // list, not from the observed value.
                    adapter.mListApp.clear()
                    adapter.mListApp.addAll(itemList)
                    adapter.originalItems.clear()
                    adapter.originalItems.addAll(itemList)
                    adapter.pendingItems.clear()
                    adapter.pendingItems.addAll(hiddenList)
                    // A single full refresh covers all three list changes.
                    adapter.notifyDataSetChanged()
                }
                // An emitted list of 3 items shows the layout and an empty list hides it; if the
                // binding is null, neither call happens.
                if (itemList.size > 0) {
                    (instance.contentBinding as FragmentHideFilesBinding?)?.layout?.show()
                }
                else {
                    (instance.contentBinding as FragmentHideFilesBinding?)?.layout?.hide()
                }
                return
            }
            else -> {
                val instance = target as PasswordFragment
                val pinStep = value as PasswordFragment.PinStep
                // Only ordinals 0 and 1 compare against this mode, to pick the title.
                val changePinMode = PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN
                // Every step change first hides the error text, clears the typed digits and
                // redraws the indicators, so input from one step does not carry into the next.
                // This reset also runs for ordinals that have no styling branch below.
                instance.binding<PasswordBinding>()?.errorText?.invisible()
                instance.pinDigits.clear()
                instance.updatePinIndicators()
                // Styling is chosen by enum position, so reordering the PinStep constants changes
                // which look each step gets.
                val ordinal = pinStep.ordinal
                when (ordinal) {
                    // Ordinal 0 uses a blue background, a white title, hint and icons, and the
                    // pass_enter hint.
                    0 -> {
                        // Each colour lookup reads the context again and skips that change when
                        // the fragment is detached. The other view calls are guarded only by the
                        // nullable binding.
                        val context = instance.context
                        if (context != null) {
                            val color = ContextCompat.getColor(context, R.color.blue_pin)
                            instance.binding<PasswordBinding>()?.rootLayout?.setBackgroundColor(color)
                        }
                        val activity = instance.activity
                        val passwordActivity: PasswordActivity?
                        if (activity is PasswordActivity) {
                            passwordActivity = activity
                        }
                        else {
                            passwordActivity = null
                        }
                        // A host that is not a PasswordActivity gives a null mode, which never
                        // equals the change mode, so it gets the safe_folder title.
                        if (passwordActivity?.mode == changePinMode) {
                            instance.binding<PasswordBinding>()?.titleText?.setText(R.string.change_pass_title)
                        }
                        else {
                            instance.binding<PasswordBinding>()?.titleText?.setText(R.string.safe_folder)
                        }
                        val context2 = instance.context
                        if (context2 != null) {
                            val color2 = ContextCompat.getColor(context2, R.color.white)
                            instance.binding<PasswordBinding>()?.titleText?.setTextColor(color2)
                        }
                        instance.binding<PasswordBinding>()?.backButton?.setImageResource(R.drawable.btn_navi_white)
                        instance.binding<PasswordBinding>()?.lockIcon?.setImageResource(R.drawable.ic_lock_white)
                        instance.binding<PasswordBinding>()?.hintText?.setText(R.string.pass_enter)
                        val context3 = instance.context
                        if (context3 != null) {
                            val color3 = ContextCompat.getColor(context3, R.color.white)
                            instance.binding<PasswordBinding>()?.hintText?.setTextColor(color3)
                        }
                        // All four PIN checkboxes share one drawable: checkbox_pin_code in the
                        // blue steps and checkbox_pin_blue in the white steps.
                        instance.binding<PasswordBinding>()?.checkBox1?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.checkBox2?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.checkBox3?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.checkBox4?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.underlineText?.show()
                        // The host is checked as PasswordActivity but kept as BaseActivity<*>, so
                        // only a PasswordActivity host gets the blue status bar.
                        val activity2 = instance.activity
                        val baseActivity: BaseActivity<*>?
                        if (activity2 is PasswordActivity) {
                            baseActivity = activity2
                        }
                        else {
                            baseActivity = null
                        }
                        if (baseActivity != null) {
                            baseActivity.updateStatusBarColor(R.color.blue_pin)
                        }
                        // The host is looked up a third time; the light-status-bar flag is set to
                        // true here, alongside the blue status bar colour set just above.
                        val activity3 = instance.activity
                        val passwordActivity2: PasswordActivity?
                        if (activity3 is PasswordActivity) {
                            passwordActivity2 = activity3
                        }
                        else {
                            passwordActivity2 = null
                        }
                        if (passwordActivity2 != null) {
                            passwordActivity2.setLightStatusBar(true)
                        }
                    }
                    // Ordinal 1 repeats ordinal 0 call for call, except that the hint text is
                    // pass_confirm instead of pass_enter.
                    1 -> {
                        val context = instance.context
                        if (context != null) {
                            val color = ContextCompat.getColor(context, R.color.blue_pin)
                            instance.binding<PasswordBinding>()?.rootLayout?.setBackgroundColor(color)
                        }
                        // The title choice is the same as in ordinal 0: change_pass_title only
                        // when a PasswordActivity host is in the change-PIN mode.
                        val activity = instance.activity
                        val passwordActivity: PasswordActivity?
                        if (activity is PasswordActivity) {
                            passwordActivity = activity
                        }
                        else {
                            passwordActivity = null
                        }
                        if (passwordActivity?.mode == changePinMode) {
                            instance.binding<PasswordBinding>()?.titleText?.setText(R.string.change_pass_title)
                        }
                        else {
                            instance.binding<PasswordBinding>()?.titleText?.setText(R.string.safe_folder)
                        }
                        val context2 = instance.context
                        if (context2 != null) {
                            val color2 = ContextCompat.getColor(context2, R.color.white)
                            instance.binding<PasswordBinding>()?.titleText?.setTextColor(color2)
                        }
                        instance.binding<PasswordBinding>()?.backButton?.setImageResource(R.drawable.btn_navi_white)
                        instance.binding<PasswordBinding>()?.lockIcon?.setImageResource(R.drawable.ic_lock_white)
                        instance.binding<PasswordBinding>()?.hintText?.setText(R.string.pass_confirm)
                        val context3 = instance.context
                        if (context3 != null) {
                            val color3 = ContextCompat.getColor(context3, R.color.white)
                            instance.binding<PasswordBinding>()?.hintText?.setTextColor(color3)
                        }
                        instance.binding<PasswordBinding>()?.checkBox1?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.checkBox2?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.checkBox3?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.checkBox4?.setButtonDrawable(R.drawable.checkbox_pin_code)
                        instance.binding<PasswordBinding>()?.underlineText?.show()
                        val activity2 = instance.activity
                        val baseActivity: BaseActivity<*>?
                        if (activity2 is PasswordActivity) {
                            baseActivity = activity2
                        }
                        else {
                            baseActivity = null
                        }
                        if (baseActivity != null) {
                            baseActivity.updateStatusBarColor(R.color.blue_pin)
                        }
                        val activity3 = instance.activity
                        val passwordActivity2: PasswordActivity?
                        if (activity3 is PasswordActivity) {
                            passwordActivity2 = activity3
                        }
                        else {
                            passwordActivity2 = null
                        }
                        if (passwordActivity2 != null) {
                            passwordActivity2.setLightStatusBar(true)
                        }
                    }
                    // Ordinal 2 uses a white background, a black title, a blue hint and lock, and
                    // the back-arrow icon.
                    2 -> {
                        val context = instance.context
                        if (context != null) {
                            val color = ContextCompat.getColor(context, R.color.white)
                            instance.binding<PasswordBinding>()?.rootLayout?.setBackgroundColor(color)
                        }
                        // The title is fixed to safe_folder whatever the activity mode is, unlike
                        // ordinals 0 and 1.
                        instance.binding<PasswordBinding>()?.titleText?.setText(R.string.safe_folder)
                        val context2 = instance.context
                        if (context2 != null) {
                            val color2 = ContextCompat.getColor(context2, R.color.black)
                            instance.binding<PasswordBinding>()?.titleText?.setTextColor(color2)
                        }
                        instance.binding<PasswordBinding>()?.backButton?.setImageResource(R.drawable.btn_navi_back)
                        instance.binding<PasswordBinding>()?.lockIcon?.setImageResource(R.drawable.ic_lock_blue)
                        val context3 = instance.context
                        if (context3 != null) {
                            val color3 = ContextCompat.getColor(context3, R.color.blue_pin)
                            instance.binding<PasswordBinding>()?.hintText?.setTextColor(color3)
                        }
                        // Here the hint colour is set before its text, the reverse of ordinals 0
                        // and 1; the two calls do not depend on each other.
                        instance.binding<PasswordBinding>()?.hintText?.setText(R.string.enter_pass)
                        instance.binding<PasswordBinding>()?.checkBox1?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.checkBox2?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.checkBox3?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.checkBox4?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        // Apart from the title, hiding the underline text is the only difference
                        // between this step and ordinal 3.
                        instance.binding<PasswordBinding>()?.underlineText?.hide()
                        val activity = instance.activity
                        val passwordActivity: PasswordActivity?
                        if (activity is PasswordActivity) {
                            passwordActivity = activity
                        }
                        else {
                            passwordActivity = null
                        }
                        // The white steps make the status bar transparent and turn the
                        // light-status-bar flag off, the opposite of ordinals 0 and 1. They do not
                        // call updateStatusBarColor.
                        if (passwordActivity != null) {
                            passwordActivity.run { setTransparentStatusBar() }
                        }
                        val activity2 = instance.activity
                        val passwordActivity2: PasswordActivity?
                        if (activity2 is PasswordActivity) {
                            passwordActivity2 = activity2
                        }
                        else {
                            passwordActivity2 = null
                        }
                        if (passwordActivity2 != null) {
                            passwordActivity2.setLightStatusBar(false)
                        }
                    }
                    // Ordinal 3 matches ordinal 2 except that the title is change_pass_title and
                    // the underline text is shown.
                    3 -> {
                        val context = instance.context
                        if (context != null) {
                            val color = ContextCompat.getColor(context, R.color.white)
                            instance.binding<PasswordBinding>()?.rootLayout?.setBackgroundColor(color)
                        }
                        // This title is fixed as well and does not consult the activity mode.
                        instance.binding<PasswordBinding>()?.titleText?.setText(R.string.change_pass_title)
                        val context2 = instance.context
                        if (context2 != null) {
                            val color2 = ContextCompat.getColor(context2, R.color.black)
                            instance.binding<PasswordBinding>()?.titleText?.setTextColor(color2)
                        }
                        instance.binding<PasswordBinding>()?.backButton?.setImageResource(R.drawable.btn_navi_back)
                        instance.binding<PasswordBinding>()?.lockIcon?.setImageResource(R.drawable.ic_lock_blue)
                        instance.binding<PasswordBinding>()?.hintText?.setText(R.string.enter_pass)
                        val context3 = instance.context
                        if (context3 != null) {
                            val color3 = ContextCompat.getColor(context3, R.color.blue_pin)
                            instance.binding<PasswordBinding>()?.hintText?.setTextColor(color3)
                        }
                        instance.binding<PasswordBinding>()?.checkBox1?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.checkBox2?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.checkBox3?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.checkBox4?.setButtonDrawable(R.drawable.checkbox_pin_blue)
                        instance.binding<PasswordBinding>()?.underlineText?.show()
                        // As in ordinal 2, a transparent status bar with the light flag off is
                        // applied only when the host is a PasswordActivity.
                        val activity = instance.activity
                        val passwordActivity: PasswordActivity?
                        if (activity is PasswordActivity) {
                            passwordActivity = activity
                        }
                        else {
                            passwordActivity = null
                        }
                        if (passwordActivity != null) {
                            passwordActivity.run { setTransparentStatusBar() }
                        }
                        val activity2 = instance.activity
                        val passwordActivity2: PasswordActivity?
                        if (activity2 is PasswordActivity) {
                            passwordActivity2 = activity2
                        }
                        else {
                            passwordActivity2 = null
                        }
                        if (passwordActivity2 != null) {
                            passwordActivity2.setLightStatusBar(false)
                        }
                    }
                }
                // An ordinal above 3 gets only the reset done before the when and keeps whatever
                // styling the previous step left.
                return
            }
        }
    }
}
