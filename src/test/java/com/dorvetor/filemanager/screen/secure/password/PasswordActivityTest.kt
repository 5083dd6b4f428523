/*
 * Drives the PIN screen under Robolectric in each of its modes and checks what it leaves behind:
 * the PIN and security answer on the application's manager model, the message it shows, and the
 * SafeActivity it starts. Each test first seeds the model where it needs a stored PIN or answer.
 * It then starts the activity in one mode, taps digit views and buttons, and runs the paused main
 * looper after each step so that posted work has finished before the assertions read state.
 */
package com.dorvetor.filemanager.screen.secure.password

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.dorvetor.filemanager.model.PassInfo

@RunWith(RobolectricTestRunner::class)
class PasswordActivityTest {

    /**
     * Indexed by digit value, so digits[7] is R.id.tvDigit7.
     */
    private val digits = intArrayOf(R.id.tvDigit0, R.id.tvDigit1, R.id.tvDigit2, R.id.tvDigit3, R.id.tvDigit4,
        R.id.tvDigit5, R.id.tvDigit6, R.id.tvDigit7, R.id.tvDigit8, R.id.tvDigit9)

    private fun start(mode: PasswordActivity.Mode): PasswordActivity {
        // The mode and a false "key_from" travel inside the "key_bundle" extra. setup() takes the
        // activity through create, start and resume, and the idle afterwards runs the work it
        // posted within the first second.
        val intent = Intent(RuntimeEnvironment.getApplication(), PasswordActivity::class.java)
            .putExtra("key_bundle", bundleOf("key_start_screen_secure" to mode, "key_from" to false))
        return Robolectric.buildActivity(PasswordActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Advances the main looper's clock by one second and runs every task that falls due in that
     * span, including delayed ones.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun type(activity: PasswordActivity, pin: String) {
        // `it - '0'` turns each character into its digit value, so "1234" taps tvDigit1 through
        // tvDigit4. A character that is not a digit would index outside the array.
        pin.forEach { activity.findViewById<TextView>(digits[it - '0']).performClick() }
        idle()
    }

    private fun model() = MainApplication.instance!!.managerModel.safeFunction

    @Test
    fun createPinConfirmItAndAnswerTheQuestionOpensTheSafe() {
        // In create mode the first four digits set the PIN and the next four confirm it; only
        // after that is the security answer asked for.
        val activity = start(PasswordActivity.Mode.ACTIVITY_PIN_MODE_CREATE)
        type(activity, "1234")
        type(activity, "1234")
        // The PIN is kept as a list of digit values, not as text.
        assertEquals(arrayListOf(1, 2, 3, 4), model().passPin)
        activity.findViewById<EditText>(R.id.answerInput).setText("blue")
        activity.findViewById<TextView>(R.id.actionText).performClick()
        idle()
        assertEquals("blue", model().securityAnswer)
        assertEquals(SafeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginWithAWrongPinShowsAnErrorAndWithTheRightOneOpensTheSafe() {
        // Stored before the activity starts, so the login compares the typed digits against 5678.
        model().passPin = arrayListOf(5, 6, 7, 8)
        val activity = start(PasswordActivity.Mode.ACTIVITY_PIN_MODE_lOGIN)
        type(activity, "1111")
        assertEquals(activity.getString(R.string.enter_pass_incorect), activity.findViewById<TextView>(R.id.tvMessage).text)
        type(activity, "5678")
        assertEquals(SafeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backspaceDropsTheLastDigit() {
        model().passPin = arrayListOf(5, 6, 7, 8)
        val activity = start(PasswordActivity.Mode.ACTIVITY_PIN_MODE_lOGIN)
        // Typing 5 and 9 and then backspace leaves 5, and the following 678 completes 5678. The
        // safe opening therefore shows that only the last digit was dropped.
        type(activity, "59")
        activity.findViewById<android.view.View>(R.id.imgBackspace).performClick()
        type(activity, "678")
        assertEquals(SafeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun changePinAsksTheOldOneThenSavesTheNewOne() {
        model().passPin = arrayListOf(5, 6, 7, 8)
        val activity = start(PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN)
        // Change mode takes the old PIN first and then the new one twice.
        type(activity, "5678")
        type(activity, "4321")
        type(activity, "4321")
        assertEquals(arrayListOf(4, 3, 2, 1), model().passPin)
        assertEquals(SafeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgotPinRefusesAWrongAnswerAndTheRightOneSetsANewPin() {
        model().passPin = arrayListOf(5, 6, 7, 8)
        model().securityQuestion = PassInfo.SecurityQuestion.COLOR
        model().securityAnswer = "blue"
        val activity = start(PasswordActivity.Mode.ACTIVITY_PIN_MODE_lOGIN)
        activity.findViewById<TextView>(R.id.tvForgot).performClick()
        idle()
        activity.findViewById<EditText>(R.id.answerInput).setText("red")
        activity.findViewById<TextView>(R.id.actionText).performClick()
        idle()
        assertEquals(activity.getString(R.string.answer_wrong), ShadowToast.getTextOfLatestToast())
        // The stored answer is "blue", yet "Blue" is accepted, so the check must not depend on
        // that capital letter. Acceptance leads straight into entering and confirming a new PIN.
        activity.findViewById<EditText>(R.id.answerInput).setText("Blue")
        activity.findViewById<TextView>(R.id.actionText).performClick()
        idle()
        type(activity, "4321")
        type(activity, "4321")
        assertEquals(arrayListOf(4, 3, 2, 1), model().passPin)
        assertEquals(SafeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
