package unnamed

import com.dorvetor.filemanager.model.ScreenMode

/**
 * Sort chosen in the safe folder: the mode is stored with the screen settings and the folder is
 * listed again in that order.
 */
class SortCallback(private val fragment: SafeFolderFragment) : (ScreenMode.ModeSort) -> Unit {
    override fun invoke(mode: ScreenMode.ModeSort) {
        val app = fragment.mViewModel.app
        app?.managerModel?.modeScreen?.storageScreenSort = mode
        app?.loadMediaInBackground()
        fragment.mViewModel.reloadFiles()
    }
}
