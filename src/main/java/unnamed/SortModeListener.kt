/*
 * Stores the chosen sort mode as the hidden-files screen sort, starts a background media reload,
 * then passes the current items, if any, to setVideoList.
 */
package unnamed

import com.dorvetor.filemanager.model.ScreenMode

class SortModeListener(val fragment: HiddenFilesFragment) : (ScreenMode.ModeSort) -> Unit {
  override fun invoke(modeSort: ScreenMode.ModeSort) {
    fragment.mViewmodel.run {
      val mode = app?.managerModel?.modeScreen
      mode?.hiddenScreenSort = modeSort

      app?.loadMediaInBackground()

      val list = items.value
      if (list != null) {
        setVideoList(list)
      }
    }
  }
}
