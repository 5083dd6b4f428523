package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The player and control views of VideoPreviewActivity's binding that ControllerVisibilityListener
 * shows and hides with the player controller.
 */
interface VideoPreviewBinding : ViewBinding {
    val controlsGroup: View
    val lockButton: View
    val playerView: PlayerView
    val toolbar: View
}
