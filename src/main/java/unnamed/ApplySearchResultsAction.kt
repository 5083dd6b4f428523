/*
 * Removes the given apps from a search fragment's adapter and view model, returns it to search
 * mode without bottom padding, toggles empty view c, and hides the loading state.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem

class ApplySearchResultsAction(
    private val fragment: SearchFragment,
    private val apps: List<ApkDocItem>
) : () -> Unit {
    override fun invoke() {
        fragment.adapter?.removeItems(apps)
        fragment.mViewModel.run { removeFromList(apps) }
        fragment.setBottomPadding(show = false)
        fragment.updateSearchMode(BaseEditFragment.EditMode.SEARCH)
        // A null adapter counts as not empty, so c is hidden.
        val isEmpty = fragment.adapter?.mListApp?.isEmpty() == true
        if (isEmpty) {
            Log.e("DebugLog", "setDeleteAction")
            (fragment.contentBinding as FragmentSearchBinding?)?.c?.show()
        } else {
            (fragment.contentBinding as FragmentSearchBinding?)?.c?.hide()
        }
        fragment.setLoadingVisible(false)
    }
}
