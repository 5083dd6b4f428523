/*
 * Runs the security question step. onCreateView nests the question views inside the screen layout,
 * onViewCreated fetches the activity-scoped view model, fills the spinner and wires the save
 * action, and onAction checks or stores the chosen question and answer. Which branch onAction
 * takes depends on viewModel.getPassState(), so that state must be set before save is tapped.
 * binding and answerInput exist only between onCreateView and onDestroyView.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.PassInfo
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity

/**
 * Security question screen of PasswordActivity. The mode comes from
 * PassSecurityViewModel.passState: CREATE_QUESTION_FIRST after a new PIN, CHANGE_QUESTION to
 * replace the question, FORGOT_PASSWORD to check the answer before a new PIN.
 */
class PassViewModelState : Fragment() {

    /**
     * The values onAction switches on; CREATE_QUESTION_FIRST falls into its else branch.
     */
    enum class ChangeMode { CREATE_QUESTION_FIRST, CHANGE_QUESTION, FORGOT_PASSWORD }

    /**
     * Written to viewModel.questionState: CREATE_QUESTION_1 when the view is created,
     * DONE_ALL_SETTING once a question is saved.
     */
    enum class PassState { CREATE_QUESTION_1, DONE_ALL_SETTING }

    /**
     * Public so PassLayoutListener can reach the title and spinner; null whenever the view does
     * not exist.
     */
    var binding: PasswordBinding2? = null
    private var answerInput: EditText? = null
    lateinit var viewModel: PassSecurityViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated against container without attaching, since the fragment manager adds the
        // returned view.
        val view = inflater.inflate(R.layout.fragment_security_question, container, false)
        // The question views (PasswordBinding2) go above the answer field.
        binding = PasswordBinding2.inflate(inflater).also {
            view.findViewById<ViewGroup>(R.id.questionContent).addView(it.root)
        }
        answerInput = view.findViewById(R.id.answerInput)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared with PasswordActivity and PasswordFragment.
        viewModel = ViewModelProvider(requireActivity())[PassSecurityViewModel::class.java]
        // Reset each time the view is created, before the save action can move it to
        // DONE_ALL_SETTING.
        viewModel.questionState = PassState.CREATE_QUESTION_1
        binding?.headerText?.text = getString(R.string.security_question)
        binding?.titleText?.text = getString(R.string.question_title)
        binding?.actionText?.text = getString(R.string.save)
        // The spinner lists SecurityQuestion values after NONE, in order.
        binding?.spinner?.setItems(
            listOf(R.string.question_color, R.string.question_pet, R.string.question_number, R.string.question_city)
                .map { getString(it) }
        )
        binding?.spinner?.selectItemByIndex(0)
        viewModel.passState.observe(viewLifecycleOwner, AnalysisResultCallback(this, 3))
        binding?.actionText?.setOnClickListener { onAction() }
    }

    private fun onAction() {
        val answer = answerInput?.text?.toString()?.trim().orEmpty()
        if (answer.isEmpty()) {
            Toast.makeText(context, R.string.answer_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // A negative selectedIndex is raised to 0, and index + 1 skips NONE; for example, index 2
        // reads values()[3], which matches question_number.
        val index = (binding?.spinner?.selectedIndex ?: 0).coerceAtLeast(0)
        val question = PassInfo.SecurityQuestion.values()[index + 1]
        val activity = activity as? PasswordActivity ?: return
        when (viewModel.getPassState()) {
            ChangeMode.FORGOT_PASSWORD -> {
                val info = viewModel.application?.managerModel?.safeFunction
                // Comparison ignores case. With no stored info the first test is false, so the
                // stored answer is never read and the answer counts as wrong.
                if (info?.securityQuestion == question && info.securityAnswer.equals(answer, true)) {
                    // A right answer lets the user set a new PIN, saved at once as in change mode.
                    activity.mode = PasswordActivity.Mode.ACTIVITY_PIN_MODE_CHANGE_PIN
                    activity.showFragment(PasswordFragment::class.java, R.id.containerSecure)
                    viewModel.navigateMode(PasswordFragment.PinStep.CREATE_PIN_FIRST, false)
                } else {
                    Toast.makeText(context, R.string.answer_wrong, Toast.LENGTH_SHORT).show()
                }
            }
            ChangeMode.CHANGE_QUESTION -> {
                // The new question replaces the stored one, and the activity closes with RESULT_OK
                // for its caller.
                viewModel.saveSecurityQuestion(question, answer)
                viewModel.questionState = PassState.DONE_ALL_SETTING
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> {
                // The first-time path saves exactly as the change path does; only what happens
                // after saving differs.
                viewModel.saveSecurityQuestion(question, answer)
                viewModel.questionState = PassState.DONE_ALL_SETTING
                // Opened from another screen it returns there; otherwise the safe folder opens.
                if (activity.openedFromOther) {
                    activity.setResult(Activity.RESULT_OK)
                } else {
                    ActivityLauncher.launchActivity(activity, SafeActivity(), null, null)
                }
                activity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are dropped because the fragment outlives its view; listeners reading binding
        // afterwards see null and do nothing.
        binding = null
        answerInput = null
    }
}
