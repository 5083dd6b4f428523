/*
 * Stores a new large-file value on the app's manager model, republishes that model, then reloads
 * media in the background.
 */
package unnamed

import com.dorvetor.filemanager.screen.setting.SettingActivity

class LargeFileChangeHandler(private val activity: SettingActivity) : (Int) -> Unit {
    override fun invoke(value: Int) {
        activity.settingViewModel.run {
            app?.managerModel?.largeFile = value
            managerModel.setValue(app?.managerModel)

            app?.loadMediaInBackground()
        }
    }
}
