/*
 * Collects the player screen's views: control icons, a thumbnail, the seek bar with its start and
 * end time texts, the song texts and a small native ad banner. It has no inflate or bind, so
 * whoever builds it passes every view already found.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dorvetor.filemanager.ads.NativeAdSmallBannerView
import com.google.android.material.imageview.ShapeableImageView

/**
 * Binding of `activity_play_audio.xml`, the player screen of PlayAudioActivity.
 */
class PlayerBinding(
    private val rootView: ConstraintLayout,
    val clControl: ConstraintLayout,
    val ivBack: AppCompatImageView,
    val ivInfo: AppCompatImageView,
    val ivNext: AppCompatImageView,
    val ivPlayPause: AppCompatImageView,
    val ivPlaylist: AppCompatImageView,
    val ivPrev: AppCompatImageView,
    val ivRepeat: AppCompatImageView,
    val ivShare: AppCompatImageView,
    val ivThumb: ShapeableImageView,
    val nativeBannerAds: NativeAdSmallBannerView,
    val sbDuration: AppCompatSeekBar,
    val tvArtist: AppCompatTextView,
    val tvDurationEnd: AppCompatTextView,
    val tvDurationStart: AppCompatTextView,
    val tvName: AppCompatTextView,
    val tvTitle: AppCompatTextView
) : ViewBinding {
    /**
     * clControl is passed separately from the root, and getRoot returns rootView, the layout the
     * screen shows.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
