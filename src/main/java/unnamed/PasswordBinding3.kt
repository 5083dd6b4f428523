/*
 * Holds only the root FrameLayout of the password container. inflate builds the layout with no
 * parent, so nothing attaches it, and bind casts the given view, so a root of any other type
 * throws ClassCastException.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `activity_password.xml`: the container PasswordActivity shows the PIN and
 * question fragments in.
 */
class PasswordBinding3(
    private val rootView: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PasswordBinding3 =
            bind(inflater.inflate(R.layout.activity_password, null, false))

        fun bind(view: View): PasswordBinding3 = PasswordBinding3(
            view as FrameLayout
        )
    }
}
