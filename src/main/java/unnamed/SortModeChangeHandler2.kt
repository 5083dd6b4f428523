/*
 * Stores a new analysis sort mode in app settings, starts a background media reload, then re-runs
 * updateItems on the current grouped items when there are any.
 */
package unnamed

import com.dorvetor.filemanager.model.ScreenMode

class SortModeChangeHandler2(
    val owner: LargeFilesFragment
) : (ScreenMode.ModeSort) -> Unit {

    override fun invoke(newMode: ScreenMode.ModeSort) {
        val viewModel = owner.mViewModel
        // If the app, manager model or screen settings are null, the mode is not stored.
        viewModel.app?.managerModel?.modeScreen?.analysisScreenSort = newMode
        viewModel.app?.loadMediaInBackground()
        val items = viewModel.groupedItems.value
        if (items != null) {
            viewModel.updateItems(items)
        }
    }
}
