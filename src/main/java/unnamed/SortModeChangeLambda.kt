/*
 * Saves a new storage-screen sort mode, calls loadMediaInBackground, and re-sorts the favourites
 * list when one is loaded; a null app skips the first two steps.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.ScreenMode
import com.dorvetor.filemanager.screen.storage.StorageFragment

class SortModeChangeLambda(
    private val fragment: StorageFragment,
) : (ScreenMode.ModeSort) -> Unit {
    override fun invoke(newMode: ScreenMode.ModeSort) {
        with(fragment.mViewModel) {
            app?.managerModel?.modeScreen?.storageScreenSort = newMode
            app?.loadMediaInBackground()
            favourites.value?.let { fileItems: ArrayList<FileInfo> ->
                sortFiles(fileItems)
            }
        }
    }
}
