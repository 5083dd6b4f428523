/*
 * Holds the video preview screen: the ExoPlayer PlayerView, a toolbar with a back button and
 * title, and a lock icon. groupLock is a ConstraintLayout Group that sets the visibility of all
 * the views it references at once.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.PlayerView

/** View binding of `activity_video_preview.xml`. */
class ActivityVideoPreviewBinding(
    private val rootView: ConstraintLayout,
    val groupLock: Group,
    val ivBack: AppCompatImageView,
    val ivLock: AppCompatImageView,
    val playerView: PlayerView,
    val toolbar: Toolbar,
    val tvTitle: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
