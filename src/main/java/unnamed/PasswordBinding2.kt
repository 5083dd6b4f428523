/*
 * Wraps the inflated question layout: inflate builds the view tree and passes its root to bind,
 * which casts it to LinearLayout and finds the four child views by id. tvTitle returns the same
 * object as titleText.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R
import com.skydoves.powerspinner.PowerSpinnerView

/**
 * Binding of `password_question.xml`, the security question screen of PassViewModelState.
 */
class PasswordBinding2(
    private val rootView: LinearLayout,
    val headerText: AppCompatTextView,
    val titleText: AppCompatTextView,
    val spinner: PowerSpinnerView,
    val actionText: AppCompatTextView
) : ViewBinding {
    // Other names the callers use for the same views.
    val tvTitle: AppCompatTextView get() = titleText

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent and attachToRoot false, the root stays detached, so the caller must
         * attach getRoot() itself.
         */
        fun inflate(inflater: LayoutInflater): PasswordBinding2 =
            bind(inflater.inflate(R.layout.password_question, null, false))

        /**
         * A missing id gives null for a non-null parameter, and construction fails with a
         * NullPointerException.
         */
        fun bind(view: View): PasswordBinding2 = PasswordBinding2(
            view as LinearLayout,
            view.findViewById(R.id.headerText),
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.spinner),
            view.findViewById(R.id.actionText)
        )
    }
}
