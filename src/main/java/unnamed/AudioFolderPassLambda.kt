/*
 * Opens the password screen for an AudioInFolderActivity, passing the safeFunction PassInfo read
 * through the folder view model's app and manager model.
 */
package unnamed

import com.dorvetor.filemanager.model.PassInfo
import com.dorvetor.filemanager.screen.media.audio.view.AudioInFolderActivity
import kotlin.jvm.internal.Lambda

class AudioFolderPassLambda(@JvmField val activity: AudioInFolderActivity) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val audioInFolderActivity = this.activity
        val app = audioInFolderActivity.folderViewModel.app
        // passInfo stays null when either app or managerModel is null, and openPasswordScreen is
        // still called with that null.
        var passInfo: PassInfo? = null
        if (app != null) {
            val managerModel = app.managerModel
            if (managerModel != null) {
                passInfo = managerModel.safeFunction
            }
        }
        audioInFolderActivity.openPasswordScreen(passInfo, this.activity)
    }
}
