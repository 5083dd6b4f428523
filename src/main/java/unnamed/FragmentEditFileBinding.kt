package unnamed

import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding

/** The edit file screen as its click listener reads it. */
interface FragmentEditFileBinding : ViewBinding {
    val editText: AppCompatEditText
}
