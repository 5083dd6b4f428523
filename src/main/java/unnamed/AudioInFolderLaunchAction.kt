/*
 * Hands a new SafeFolderDialogLambda for the activity to UtilsApps.launchMain each time it is
 * invoked.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import com.dorvetor.filemanager.utils.UtilsApps

class AudioInFolderLaunchAction(private val activity: AudioInFolderActivity) : () -> Unit {
    override fun invoke() {
        UtilsApps.launchMain(SafeFolderDialogLambda(activity))
    }
}
