/*
 * Runs one of three deferred UI steps on the object it was built with, chosen by kind. The owner
 * is cast to the type that kind implies, so a mismatched pair throws ClassCastException when run.
 */
package unnamed

import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.splash.SplashActivity

/**
 * Runnable whose [kind] selects the action run on its owner:
 * 0 for a [RecentFilesFragment], 1 for a [PhotoListFragment],
 * anything else for a [SplashActivity].
 */
class DelayedAction(
    private val `$outerInstance`: Any,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val rf = `$outerInstance` as RecentFilesFragment
                (rf.activity as? MainActivity)?.cancelTasks()
            }
            1 -> {
                val pf = `$outerInstance` as PhotoListFragment
                pf.imageActivity.searchItem?.collapseActionView()
                // Deletes the selected photos first, then leaves selection mode and refreshes the
                // view model. The emptiness check afterwards sees the adapter after deletion, so
                // removing the last photo swaps the list for the empty view.
                pf.adapter.deleteSelected()
                pf.setBottomPadding(false)
                pf.clearSelectionMode()
                pf.imageActivity.viewModel.refreshData()
                if (pf.adapter.isEmpty()) {
                    pf.binding?.emptyView?.let { ViewUtils.show(it) }
                    pf.binding?.recyclerView?.let { ViewUtils.hide(it) }
                }
            }
            else -> {
                val sa = `$outerInstance` as SplashActivity
                sa.gotoMainScreen()
            }
        }
    }
}
