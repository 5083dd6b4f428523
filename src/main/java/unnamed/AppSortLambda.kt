/*
 * Applies a chosen sort mode to the app screen: stores it in the manager model, reloads media in
 * the background, then reposts both current lists so observers redraw them.
 */
package unnamed

import com.dorvetor.filemanager.model.ScreenMode.ModeSort
import com.dorvetor.filemanager.screen.app.AppActivity

class AppSortLambda(private val activity: AppActivity) : (ModeSort) -> Unit {
    override fun invoke(it: ModeSort) {
        activity.appViewModel.app?.managerModel?.modeScreen?.appScreenSort = it
        activity.appViewModel.app?.loadMediaInBackground()
        // Reposting the same list exists only to fire observers again; a list that is still null
        // is not posted.
        activity.appViewModel._appList.value?.let {activity.appViewModel._appList.postValue(
            it
        ) }
        activity.appViewModel._apkList.value?.let { activity.appViewModel._apkList.postValue(
            it
        ) }
    }
}
