/*
 * Toggles the video screen's orientation from the current configuration. The sensor variants still
 * let the device turn upside down within portrait or to either landscape side.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity

/**
 * Rotate button of the video player: switches between landscape and portrait.
 */
class RotateClickListener(private val activity: VideoPreviewActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Any orientation other than landscape, including undefined, switches to landscape.
        activity.requestedOrientation = if (landscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
}
