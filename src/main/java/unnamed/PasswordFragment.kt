/*
 * Collects a four-digit PIN from keypad taps and mirrors how many digits are entered on four check
 * indicators. Each digit tap goes through addPinDigit, which caps pinDigits at four, redraws the
 * indicators and, once four digits are held, posts a delayed ActionRunnable on the main looper.
 * The tvAction button removes the last digit, and updatePinIndicators derives both the checked
 * boxes and that button's label from the digit count. The view model is scoped to the hosting
 * activity, and setupViews observes its screenState.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

class PasswordFragment: DialogHelper() {
    lateinit var viewModel:PassSecurityViewModel
    /**
     * Entered digits in tap order; the tvAction handler removes from the end, so it works as a
     * stack.
     */
    val pinDigits = ArrayList<Int>()
    val confirmedPin = ArrayList<Int>()

    enum class PinStep { CREATE_PIN_FIRST, CREATE_PIN_CONFIRM, INPUT_PIN_LOGIN, CHANGE_PIN_QUESTION }

    companion object {
        const val INITIAL_MODE = 0
    }


    fun addPinDigit(digit: Int) {
        binding<PasswordBinding>()?.tvMessage?.let {
            hide(it)
        }
        // Taps beyond the fourth digit are dropped, but the indicators are still redrawn below.
        if (pinDigits.size < 4) {
            pinDigits.add(digit)
        }

        updatePinIndicators()

        // The PIN is complete; handle it after a short delay.
        if (pinDigits.size == 4) {
            // Runs on the main thread 200 ms after the fourth digit, so the fourth indicator is
            // drawn as checked before ActionRunnable runs.
            Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 2), 200)
        }
    }

    /**
     * tvMessage stays visible until the next digit tap, because addPinDigit hides it.
     */
    fun showMessage(message: String) {
        binding<PasswordBinding>()?.tvMessage?.let {
            show(it)
        }
        binding<PasswordBinding>()?.tvMessage?.text = message
    }

    fun updatePinIndicators() {
        // With two digits this gives (true, true, false, false), so chkPin1 and chkPin2 are
        // checked; any size of four or more checks all four.
        val (p1, p2, p3, p4) = when (pinDigits.size) {
            0 -> listOf(false, false, false, false)
            1 -> listOf(true, false, false, false)
            2 -> listOf(true, true, false, false)
            3 -> listOf(true, true, true, false)
            else -> listOf(true, true, true, true)
        }

        binding<PasswordBinding>()?.chkPin1?.isChecked = p1
        binding<PasswordBinding>()?.chkPin2?.isChecked = p2
        binding<PasswordBinding>()?.chkPin3?.isChecked = p3
        binding<PasswordBinding>()?.chkPin4?.isChecked = p4

        // The label reads delete while any digit is held, and cancel when none are.
        binding<PasswordBinding>()?.tvAction?.text = getString(
            if (pinDigits.size > 0) R.string.delete else R.string.cancel
        )
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBinding(): ViewBinding {
        return PasswordBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
         // Taken from the activity's ViewModelProvider, so the view model lives as long as the
         // activity; throws if the fragment is not attached.
         viewModel = activity?.let {
            ViewModelProvider(requireActivity()).get(PassSecurityViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        activity?.intent?.getBundleExtra("key_bundle")
        // Bound to viewLifecycleOwner, so updates stop when the fragment's view is destroyed.
        viewModel.screenState.observe(viewLifecycleOwner, SwitchObserver(this, 1))
        updatePinIndicators()
    }

    override fun setupListeners() {
        binding<PasswordBinding>()?.tvForgot?.setOnClickListener(ButtonClickListener(this, 6))
        binding<PasswordBinding>()?.tvDigit1?.setOnClickListener { addPinDigit(1) }
        binding<PasswordBinding>()?.tvDigit2?.setOnClickListener { addPinDigit(2) }
        binding<PasswordBinding>()?.tvDigit3?.setOnClickListener { addPinDigit(3) }
        binding<PasswordBinding>()?.tvDigit4?.setOnClickListener { addPinDigit(4) }
        binding<PasswordBinding>()?.tvDigit5?.setOnClickListener { addPinDigit(5) }
        binding<PasswordBinding>()?.tvDigit6?.setOnClickListener { addPinDigit(6) }
        binding<PasswordBinding>()?.tvDigit7?.setOnClickListener { addPinDigit(7) }
        binding<PasswordBinding>()?.tvDigit8?.setOnClickListener { addPinDigit(8) }
        binding<PasswordBinding>()?.imgBackspace?.setOnClickListener(ClickHandler4(this, 7))
        binding<PasswordBinding>()?.tvDigit9?.setOnClickListener { addPinDigit(9) }
        // Does nothing when no digit is entered; otherwise it removes the last digit and refreshes
        // the indicators and label.
        binding<PasswordBinding>()?.tvAction?.setOnClickListener { if (pinDigits.isNotEmpty()) { pinDigits.removeAt(pinDigits.size - 1); updatePinIndicators() } }
        binding<PasswordBinding>()?.tvDigit0?.setOnClickListener { addPinDigit(0) }
        binding<PasswordBinding>()?.imgBack?.setOnClickListener { activity?.onBackPressed() }
    }

}
