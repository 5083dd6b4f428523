/*
 * Holds the junk clean screen's views, including the nested cleaning overlay. It maps them to
 * other names: cleanTop serves the CleanActivityBinding topImage, and the total texts get
 * size-oriented aliases.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

/** View binding of `activity_clean.xml`. */
class CleanBinding(
    private val rootView: ConstraintLayout,
    val adsLayout: FrameLayout,
    val cleanBtn: ConstraintLayout,
    val cleanBtnNote: AppCompatTextView,
    val cleanBtnTotal: AppCompatTextView,
    val cleanGuideHeader: Guideline,
    val cleanHeaderAnim: LottieAnimationView,
    val cleanList: RecyclerView,
    val cleanTop: ConstraintLayout,
    val cleanTotal: AppCompatTextView,
    val cleanTotalDetail: AppCompatTextView,
    val cleaningView: CleanAdBinding,
    val imgBack: AppCompatImageView
) : CleanActivityBinding {
    /**
     * Returns the screen's root ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * This is the same view as cleanTotal, so text set through either name lands in one place.
     */
    val sizeOnlyText: AppCompatTextView get() = cleanTotal

    /**
     * This is the same view as cleanTotalDetail.
     */
    val sizeValueText: AppCompatTextView get() = cleanTotalDetail

    /**
     * The cleanTop layout is the block handed to the insets handling.
     */
    override val topImage: View get() = cleanTop
}
