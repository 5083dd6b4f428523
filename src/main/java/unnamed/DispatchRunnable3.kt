package unnamed

import com.dorvetor.filemanager.screen.splash.SplashActivity

class DispatchRunnable3(
  private val target: Any?,
  private val kind: Int
) : Runnable {
  override fun run() {
    // kind decides how target is cast: 0 and 1 expect the named types, and any other value expects
    // SplashActivity. A mismatched target throws ClassCastException.
    when (kind) {
      1 -> (target as PhotoListFragment).let { f ->
        f.mImageActivity.searchItem?.collapseActionView()
        f.getAdapter().clearFilter()
        f.setBottomPadding(false)
        f.clearSelectionMode()
        f.mImageActivity.viewModel.reload()
        if (f.getAdapter().isDataEmpty()) {
          (f.contentBinding as ImageFragmentBinding?)
            ?.b
            ?.showView()
          (f.contentBinding as ImageFragmentBinding?)
            ?.e
            ?.hideView()
        }
      }

      else -> (target as SplashActivity)
        .gotoMainScreen()
    }
  }
}
