/*
 * Handles two unrelated UI actions, picked by mode. Mode 1 clears the album photo screen: its
 * selection, search view, action mode and view-model media. Any other mode treats target as a
 * PasswordFragment and acts on the entered pinDigits, based on the view model's current PIN step.
 * Depending on the step, the PIN is copied into confirmedPin, compared with it, saved or checked.
 * The flow then moves to another step, opens SafeActivity, finishes PasswordActivity, or clears
 * the digits and shows an error.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity

/**
 * target must be an ImageInAlbumActivity when mode is 1 and a PasswordFragment for any other mode;
 * a mismatch throws ClassCastException at the cast inside run.
 */
class ActionRunnable(private val target: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            1 -> {
                val activity = target as ImageInAlbumActivity
                val adapter = activity.photoAdapter
                // Selection, search and action mode are cleared before updateSelectionCount, so
                // the count is refreshed after the selection was reset.
                adapter.selectAll(false)
                val searchItem = activity.searchMenuItem
                searchItem?.collapseActionView()
                activity.clearActionMode()
                activity.updateSelectionCount()
                val bs = activity.viewModel
                bs.resetMedia()
            }
            else -> {
                // Handles a completed PIN entry according to the current step
                val fragment = target as PasswordFragment
                // The step is read once, so the branches below act on this value even though
                // several of them call navigateMode and change the view model's state.
                val step = fragment.viewModel.getScreenState()
                // Passed to setPassState in both places where the question screen is shown after
                // swapping the fragment in containerSecure.
                val step2Mode = PassViewModelState.ChangeMode.CREATE_QUESTION_FIRST
                when (step) {
                    PasswordFragment.PinStep.CREATE_PIN_FIRST -> {
                        // First entry: confirmedPin is cleared and then filled from pinDigits, so
                        // digits from an earlier attempt cannot remain. pinDigits is then emptied
                        // for the confirmation round.
                        fragment.confirmedPin.clear()
                        fragment.confirmedPin.addAll(fragment.pinDigits)
                        fragment.viewModel.navigateMode(PasswordFragment.PinStep.CREATE_PIN_CONFIRM, false)
                        fragment.pinDigits.clear()
                        fragment.updatePinIndicators()
                    }
                    PasswordFragment.PinStep.CREATE_PIN_CONFIRM -> {
                        // Both entries are compared by their string forms. For example, 1,2,3,4
                        // against 1,2,3,4 matches, while any differing digit or length goes to the
                        // mismatch branch below.
                        val orig = fragment.pinDigits.toString()
                        val conf = fragment.confirmedPin.toString()
                        if (orig == conf) {
                            // In change-pin mode the new PIN is saved at once. In any other mode
                            // the flow goes on to the security-question screen instead.
                            if ((fragment.activity as? PasswordActivity)?.mode == PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN) {
                                fragment.viewModel.savePin(fragment.pinDigits)
                                fragment.pinDigits.clear()
                                fragment.updatePinIndicators()
                                // When opened from another screen, the caller gets RESULT_OK and
                                // this activity closes. Otherwise SafeActivity is launched first,
                                // and then this activity closes.
                                if (fragment.activity is PasswordActivity && (fragment.activity as PasswordActivity).openedFromOther) {
                                    android.widget.Toast.makeText(fragment.context, fragment.getString(R.string.change_pass_success), android.widget.Toast.LENGTH_SHORT).show()
                                    (fragment.activity as? PasswordActivity)?.setResult(android.app.Activity.RESULT_OK)
                                    (fragment.activity as? PasswordActivity)?.finish()
                                } else {
                                    (fragment.activity as? PasswordActivity)?.let { act ->
                                        ActivityLauncher.launchActivity(act, com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity(), null)
                                    }
                                    android.widget.Toast.makeText(fragment.context, fragment.getString(R.string.change_pass_success), android.widget.Toast.LENGTH_SHORT).show()
                                    (fragment.activity as? PasswordActivity)?.finish()
                                }
                            } else {
                                android.util.Log.e("devlog0612", fragment.pinDigits.size.toString() + " - " + fragment.confirmedPin.size.toString())
                                (fragment.activity as? PasswordActivity)?.showFragment(PassViewModelState::class.java, R.id.containerSecure)
                                fragment.viewModel.setPassState(step2Mode)
                                // The PIN is saved here only when modeStack holds more than one
                                // entry and the re-read state is non-null; the state read after
                                // setPassState is passed back to navigateMode.
                                if (fragment.viewModel.modeStack.size > 1) {
                                    val currentStep = fragment.viewModel.getScreenState()
                                    if (currentStep != null) {
                                        android.util.Log.e("devlog3012", "true - " + currentStep)
                                        fragment.viewModel.navigateMode(currentStep, true)
                                        fragment.viewModel.savePin(fragment.pinDigits)
                                        fragment.pinDigits.clear()
                                        fragment.updatePinIndicators()
                                    }
                                }
                            }
                        } else {
                            // Mismatch: only the second entry is cleared and the step stays the
                            // same, so the user confirms again against the confirmedPin kept from
                            // the first entry.
                            fragment.pinDigits.clear()
                            fragment.updatePinIndicators()
                            fragment.showMessage(fragment.getString(R.string.reenter_pass_incorect))
                        }
                    }
                    PasswordFragment.PinStep.INPUT_PIN_LOGIN -> {
                        // checkPin decides the login. A correct PIN opens SafeActivity and
                        // finishes the activity; a wrong one clears the digits and keeps the user
                        // on this step with an error.
                        if (fragment.viewModel.checkPin(fragment.pinDigits)) {
                            (fragment.activity as? PasswordActivity)?.let { act ->
                                ActivityLauncher.launchActivity(act, com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity(), null)
                            }
                            (fragment.activity as? PasswordActivity)?.finish()
                        } else {
                            fragment.pinDigits.clear()
                            fragment.updatePinIndicators()
                            fragment.showMessage(fragment.getString(R.string.enter_pass_incorect))
                        }
                    }
                    // The current PIN must be verified first. The activity mode then picks the
                    // path: change-pin restarts at CREATE_PIN_FIRST, and change-question shows the
                    // question screen.
                    PasswordFragment.PinStep.CHANGE_PIN_QUESTION -> {
                        if (fragment.viewModel.checkPin(fragment.pinDigits)) {
                            if ((fragment.activity as? PasswordActivity)?.mode == PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN) {
                                fragment.viewModel.navigateMode(PasswordFragment.PinStep.CREATE_PIN_FIRST, false)
                                (fragment.activity as? PasswordActivity)?.mode = PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN
                                fragment.pinDigits.clear()
                                fragment.updatePinIndicators()
                            } else if ((fragment.activity as? PasswordActivity)?.mode == PasswordActivity.Mode.ACTIVITY_QUESTION_MODE_CHANGE_QUESTION) {
                                (fragment.activity as? PasswordActivity)?.showFragment(PassViewModelState::class.java, R.id.containerSecure)
                                fragment.viewModel.setPassState(step2Mode)
                                fragment.pinDigits.clear()
                                fragment.updatePinIndicators()
                            }
                        } else {
                            // A wrong current PIN is handled the same way as a failed login: the
                            // digits are cleared and the same error message is shown.
                            fragment.pinDigits.clear()
                            fragment.updatePinIndicators()
                            fragment.showMessage(fragment.getString(R.string.enter_pass_incorect))
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
