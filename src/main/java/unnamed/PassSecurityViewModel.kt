/*
 * Holds state for the PIN and security-question flow. passState and screenState are LiveData the
 * screens observe, and modeStack records the PinStep history for back navigation. The PIN and
 * question are written straight into the application's managerModel.safeFunction, and
 * loadMediaInBackground is then called. Every access goes through the nullable application, so the
 * calls do nothing when it is null.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.PassInfo
import unnamed.PassViewModelState.ChangeMode
import unnamed.PasswordFragment.PinStep

class PassSecurityViewModel : BaseViewModel() {

    val application = MainApplication.instance

    init {
        MutableLiveData<Any>()
    }

    internal val passState = MutableLiveData<ChangeMode>()
    internal val screenState = MutableLiveData<PinStep>()
    internal val modeStack = arrayListOf<PinStep>()

    /** Step of the security question screen; null until that screen opens. */
    var questionState: PassViewModelState.PassState? = null

    fun checkPin(pass: ArrayList<Int>): Boolean {
        // Compares bracketed string forms, so [1, 2, 3, 4] matches only the same digits in the
        // same order. With no stored PIN the right side is "null", which no list string equals.
        return pass.toString() == application?.managerModel?.safeFunction?.passPin.toString()
    }

    fun getScreenState(): PinStep? = screenState.value

    fun getPassState(): ChangeMode? = passState.value

    fun savePin(pass: ArrayList<Int>) {
        // Clears and refills the stored list in place rather than replacing it.
        application?.managerModel?.safeFunction?.passPin?.clear()
        application?.managerModel?.safeFunction?.passPin?.addAll(pass)
        application?.loadMediaInBackground()
    }

    fun saveSecurityQuestion(question: PassInfo.SecurityQuestion, answer: String) {
        application?.managerModel?.safeFunction?.securityQuestion = question
        application?.managerModel?.safeFunction?.securityAnswer = answer
        application?.loadMediaInBackground()
    }

    /**
     * Forward pushes mode and shows it. Back pops the top and shows the new top, or
     * INPUT_PIN_LOGIN once the stack is empty. For example, [A, B] becomes [A] and A is shown.
     * Back on an empty stack does nothing.
     */
    fun navigateMode(mode: PinStep, isBack: Boolean) {
        if (isBack) {
            if (modeStack.isNotEmpty() && modeStack.size > 0) {
                modeStack.removeAt(modeStack.size - 1)
                if (modeStack.isNullOrEmpty()) {
                    screenState.postValue(PinStep.INPUT_PIN_LOGIN)
                } else {
                    screenState.postValue(modeStack.last())
                }
            }
        } else {
            // postValue delivers on the main thread later, so when several posts happen before
            // delivery only the last is seen.
            screenState.postValue(mode)
            modeStack.add(mode)
        }
    }

    fun setPassState(mode: ChangeMode) {
        passState.postValue(mode)
    }
}
