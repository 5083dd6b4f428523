/*
 * Holds the More screen's views: one FrameLayout tile per function (analysis, apps, audio, big
 * files, documents, downloads, favourites, images, secure, video, zip) and a native ad view. It
 * also holds the header, whose own binding is nested as baseHeader.
 */
package unnamed

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.ads.NativeAdMediumView

/** View binding of `activity_more.xml`. */
class ActivityMoreBinding(
    private val rootView: ConstraintLayout,
    val analysisFunction: FrameLayout,
    val appFunction: FrameLayout,
    val audioFunction: FrameLayout,
    val baseHeader: BaseHeaderBinding,
    val bigFileFunction: FrameLayout,
    val rootLayout: ConstraintLayout,
    val documentFunction: FrameLayout,
    val downloadFunction: FrameLayout,
    val favouriteFunction: FrameLayout,
    val functionLine1: ConstraintLayout,
    val imageFunction: FrameLayout,
    val nativeAds: NativeAdMediumView,
    val secureFunction: FrameLayout,
    val videoFunction: FrameLayout,
    val zipFunction: FrameLayout
) : ViewBinding {
    /**
     * Narrows getRoot to the ConstraintLayout that was passed in.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
