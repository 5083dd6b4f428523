package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The search list as the hide action reads it: layoutInstruction is the empty view. */
interface FragmentBinding : ViewBinding {
    val layoutInstruction: View
}
