package unnamed

import com.dorvetor.filemanager.utils.UtilsApps

class ToggleAppListAction(val fragment: AppListFragment) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // app is stored as the inverse of checked before launchMain runs.
        if (checked) {
            fragment.listAppViewModel.app = false
        } else {
            fragment.listAppViewModel.app = true
        }
        UtilsApps.launchMain(LaunchMainAction(fragment))
    }
}
