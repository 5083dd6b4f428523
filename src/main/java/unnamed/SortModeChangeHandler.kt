package unnamed

import com.dorvetor.filemanager.model.ScreenMode.ModeSort

/**
 * Stores a new zip-screen sort mode and re-sorts the currently loaded items.
 */
class SortModeChangeHandler(
    private val fragment: ZipFilesFragment
) : (ModeSort) -> Unit {

    override fun invoke(newMode: ModeSort) {
        val vm = fragment.mViewModel

        vm.app?.managerModel?.modeScreen?.zipScreenSort = newMode
        vm.app?.loadMediaInBackground()

        // With no items loaded, only the stored mode changes and the background load starts.
        vm.resultList.value?.let { items ->
            vm.updateList(items)
        }
    }
}
