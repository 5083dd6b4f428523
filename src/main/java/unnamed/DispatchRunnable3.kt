/*
 * Runnable that dispatches on kind: 1 treats target as a PhotoListFragment and resets its search,
 * selection and padding before refreshing data; any other value treats it as SplashActivity and
 * opens the main screen.
 */
package unnamed

import com.dorvetor.filemanager.screen.splash.SplashActivity

class DispatchRunnable3(
  private val target: Any?,
  private val kind: Int
) : Runnable {
  override fun run() {
    when (kind) {
      1 -> (target as PhotoListFragment).let { f ->
        f.imageActivity.searchItem?.collapseActionView()
        f.adapter.selectAll(false)
        f.setBottomPadding(false)
        f.clearSelectionMode()
        f.imageActivity.viewModel.refreshData()
        // Only an empty adapter changes views; otherwise emptyView and rvImages keep their current
        // state.
        if (f.adapter.isEmpty()) {
          (f.contentBinding as ImageFragmentBinding?)
            ?.emptyView
            ?.show()
          (f.contentBinding as ImageFragmentBinding?)
            ?.rvImages
            ?.hide()
        }
      }

      else -> (target as SplashActivity)
        .gotoMainScreen()
    }
  }
}
