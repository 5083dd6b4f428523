/*
 * Holds the back icon and the WebView of the policy page. inflate builds the layout with no parent
 * and hands it to bind, which casts the root to LinearLayout and looks up both views by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/**
 * Binding of `policy.xml`, the privacy policy page.
 */
class PolicyBinding(
    private val rootView: LinearLayout,
    val imgBack: AppCompatImageView,
    val policyDetail: WebView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PolicyBinding =
            bind(inflater.inflate(R.layout.policy, null, false))

        /**
         * A root of another type throws ClassCastException here.
         */
        fun bind(view: View): PolicyBinding = PolicyBinding(
            view as LinearLayout,
            view.findViewById(R.id.imgBack),
            view.findViewById(R.id.policyDetail)
        )
    }
}
