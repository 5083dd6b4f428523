/*
 * Saves a new favourites sort mode on the app model, reloads media and re-sorts any list already
 * held in resultLiveData.
 */
package unnamed

import com.dorvetor.filemanager.model.ScreenMode

class SortModeChangeLambda2(val owner: FavouriteFilesFragment) : (ScreenMode.ModeSort) -> Unit{
    override fun invoke(it: ScreenMode.ModeSort) {
        val vm = owner.mViewmodel
        vm.app?.apply {
            managerModel?.modeScreen?.favouriteScreenSort = it
            loadMediaInBackground()
        }

        vm.resultLiveData.value?.let { vm.sortAndPost(it) }
    }

}
