/*
 * Applies a chosen sort to the recent files screen: it stores the mode, starts a background media
 * reload and re-sorts the list already in the live data.
 */
package unnamed

import com.dorvetor.filemanager.model.ScreenMode

class SortModeListener2(private val fragment: RecentFilesFragment) :
    Function1<ScreenMode.ModeSort, Unit> {

    override fun invoke(sort: ScreenMode.ModeSort) {
        with(fragment.viewModel) {
            // update sort info
            app?.managerModel?.modeScreen?.recentScreenSort = sort

            app?.loadMediaInBackground()

            // Nothing is sorted while the live data holds no list yet.
            itemsLiveData.value?.let {
                sortList(it)
            }
        }
    }
}
