/*
 * Holds the cleaning overlay's Lottie animation, status text and small native ad, laid out against
 * a guideline. CleanBinding carries it as cleaningView.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.dorvetor.filemanager.ads.NativeAdSmallView

/** View binding of `clean_ad.xml`. */
class CleanAdBinding(
    private val rootView: ConstraintLayout,
    val cleanGuide: Guideline,
    val cleaningGif: LottieAnimationView,
    val cleaningTv: AppCompatTextView,
    val nativeAdsClean: NativeAdSmallView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout that holds the overlay.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
