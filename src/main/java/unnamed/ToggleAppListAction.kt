package unnamed

import com.dorvetor.filemanager.utils.UtilsApps

class ToggleAppListAction(val fragment: AppListFragment) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // isRunning is stored as the inverse of checked before launchMain runs.
        if (checked) {
            fragment.listAppViewModel.isRunning = false
        } else {
            fragment.listAppViewModel.isRunning = true
        }
        UtilsApps.launchMain(BackupAppAction(fragment, false, ""))
    }
}
