/*
 * Hosts the PIN and security-question flow in one container and routes the back button through
 * whichever fragment is visible. During setup, initListeners reads the requested Mode from the
 * "key_bundle" extra, shows PasswordFragment and tells PassSecurityViewModel which PinStep to
 * start on. On a back press, the visible fragment's view model decides what happens: step back,
 * leave the screen, or ignore the press. The activity keeps the Mode it was opened with, and
 * onBackPressed reads it back through the fragment's activity.
 */
package com.dorvetor.filemanager.screen.secure.password

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.PassLayoutListener
import unnamed.PassSecurityViewModel
import unnamed.PassViewModelState
import unnamed.PassViewModelState.PassState
import unnamed.PasswordBinding3
import unnamed.PasswordFragment
import unnamed.PasswordFragment.PinStep
import androidx.viewbinding.ViewBinding

class PasswordActivity : BaseActivity<ViewBinding>() {

    lateinit var mainViewModel: PassSecurityViewModel
    var extras: Bundle? = null
    var mode: Mode = Mode.ACTIVITY_PIN_MODE_lOGIN
    var openedFromOther = false

    override fun createBinding(): ViewBinding = PasswordBinding3.inflate(layoutInflater)

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun setupTheme() {
        updateStatusBarColor(com.dorvetor.filemanager.R.color.white)
        setLightStatusBar(true)
    }

    @Suppress("DEPRECATION")
    override fun initListeners() {
        mainViewModel = ViewModelProvider(this).get(PassSecurityViewModel::class.java)
        extras = intent?.getBundleExtra("key_bundle")
        // The as? cast turns a missing bundle, a missing key or a value of another type into null,
        // and that null falls back to login.
        mode = extras?.getSerializable("key_start_screen_secure") as? Mode
            ?: Mode.ACTIVITY_PIN_MODE_lOGIN
        openedFromOther = extras?.getBoolean("key_from", false) ?: false
        // Every mode shows the same PasswordFragment and passes false to navigateMode; only the
        // starting PinStep differs.
        when (mode) {
            Mode.ACTIVITY_PIN_MODE_CREATE -> {
                showFragment(PasswordFragment::class.java, R.id.containerSecure)
                mainViewModel.navigateMode(PinStep.CREATE_PIN_FIRST, false)
            }
            Mode.ACTIVITY_PIN_MODE_lOGIN -> {
                showFragment(PasswordFragment::class.java, R.id.containerSecure)
                mainViewModel.navigateMode(PinStep.INPUT_PIN_LOGIN, false)
            }
            // Changing the PIN and changing the security question both start on the
            // CHANGE_PIN_QUESTION step.
            Mode.ACTIVITY_PIN_MODE_CHANGE_PIN, Mode.ACTIVITY_QUESTION_MODE_CHANGE_QUESTION -> {
                showFragment(PasswordFragment::class.java, R.id.containerSecure)
                mainViewModel.navigateMode(PinStep.CHANGE_PIN_QUESTION, false)
            }
        }
    }

    @Suppress("MoveVariableDeclarationIntoWhen")
    override fun onBackPressed() {

        // Only a fragment that is currently visible decides how back is handled; hidden fragments
        // in the manager are skipped.
        val fragment =
            supportFragmentManager.fragments.find { it != null && it.isVisible }

        if (fragment != null) {
            (fragment as? PasswordFragment)?.let { initialCreation ->

                val goBackAction: (Boolean) -> Unit = {
                    if (it) {
                        super.onBackPressed()
                    }
                }
                Log.e(
                    "pin_debug",
                    "${initialCreation.viewModel.getScreenState()} - ${(initialCreation.activity as? PasswordActivity)?.mode} - ${initialCreation.viewModel.modeStack}"
                )
                // With one step or fewer on the mode stack there is nothing to step back to, so
                // the default back handling runs.
                if (initialCreation.viewModel.modeStack.size > 1) {
                    // The login and first-creation steps act as entry points: back from them
                    // leaves the screen even when the stack holds more steps.
                    if (initialCreation.viewModel.getScreenState() == PinStep.INPUT_PIN_LOGIN
                        || initialCreation.viewModel.getScreenState() == PinStep.CREATE_PIN_FIRST
                    ) {
                        Log.e("pin_debug", "false")
                        goBackAction(true)
                    } else {
                        // For any other non-null step, navigateMode gets that step with true, and
                        // the entered digits are cleared and the indicators redrawn so no partial
                        // PIN carries over. A null screen state falls back to default back
                        // handling.
                        initialCreation.viewModel.getScreenState()?.let {
                            Log.e("pin_debug", "true - $it")
                            initialCreation.viewModel.navigateMode(it, true)
                            initialCreation.pinDigits.clear()
                            initialCreation.updatePinIndicators()
                        } ?: goBackAction(true)
                    }
                } else {
                    Log.e("pin_debug", "false")
                    goBackAction(true)
                }
            }

            (fragment as? PassViewModelState)?.let { initialCreation ->
                val goBackAction: (Boolean) -> Unit = {
                    if (it) {
                        super.onBackPressed()
                    }
                }
                // A new PassLayoutListener is added to the title's tree observer on every back
                // press, and none is removed here.
                initialCreation.binding?.tvTitle?.viewTreeObserver?.addOnGlobalLayoutListener(
                    PassLayoutListener(
                        initialCreation
                    )
                )
                when (initialCreation.viewModel.questionState) {
                    // On the first question, change-question mode closes the activity with
                    // RESULT_CANCELED instead of the default back handling; other modes use the
                    // default back handling.
                    PassState.CREATE_QUESTION_1 ->
                        if ((initialCreation.activity as? PasswordActivity)?.mode
                            == Mode.ACTIVITY_QUESTION_MODE_CHANGE_QUESTION
                        ) {
                            (initialCreation.activity as? PasswordActivity)
                                ?.setResult(Activity.RESULT_CANCELED)
                            (initialCreation.activity as? PasswordActivity)?.finish()
                        } else {
                            goBackAction(true)
                        }
                    // Only CREATE_QUESTION_1 and DONE_ALL_SETTING leave the screen; in any other
                    // question state the press is consumed and nothing happens.
                    PassState.DONE_ALL_SETTING -> {
                        goBackAction(true)
                    }
                    else -> {
                        //no-op
                    }
                }

            }

        } else {
            // With no visible fragment, the default back handling runs.
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Passed in the bundle as a Serializable under "key_start_screen_secure", which works because
     * Kotlin enum classes are serializable.
     */
    enum class Mode {
        ACTIVITY_PIN_MODE_CREATE,
        ACTIVITY_PIN_MODE_lOGIN,
        ACTIVITY_PIN_MODE_CHANGE_PIN,
        ACTIVITY_QUESTION_MODE_CHANGE_QUESTION
    }
}
