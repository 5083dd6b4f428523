/*
 * Wraps one inflated analysis row and its four child views so callers reach them as typed fields;
 * bind is the only way shown to build it, from a view inflated elsewhere.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.R

/** View binding of `analysis_row.xml`. */
class AnalysisRowBinding(
    private val rootView: ConstraintLayout,
    val dot: AppCompatImageView,
    val indicator: AppCompatImageView,
    val size: AppCompatTextView,
    val title: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Throws if the view is not a ConstraintLayout; a missing id fails the constructor's
         * non-null parameter check.
         */
        fun bind(view: View): AnalysisRowBinding = AnalysisRowBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.dot),
            view.findViewById(R.id.indicator),
            view.findViewById(R.id.size),
            view.findViewById(R.id.title)
        )
    }
}
