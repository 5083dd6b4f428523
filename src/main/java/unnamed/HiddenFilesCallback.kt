/*
 * Hides the zip screen's selected items when the fragment allows the click. Each item not already
 * covered by a hidden path is added to the application's hidden list, a media reload starts, and
 * the items leave the adapter and view model. A notice may then show once, the empty view is set,
 * and the screen returns to normal, non-selecting mode.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

class HiddenFilesCallback(
  private val fragment: ZipFilesFragment
) : () -> Unit {

  override fun invoke() {
    if (fragment.isClickAllowed()) {
      val selected = fragment.adapter?.getSelectedItems()
      selected?.let { items ->
        fragment.mViewModel.let { vm ->
          items.forEach { item ->
            // An item counts as hidden already when its path is, or lies inside, a hidden path
            val isDuplicate = (vm.app?.managerModel?.listHidden?: arrayListOf())
              .any { hidden -> item.path?.let { path -> hidden.path?.let { path == it || path.startsWith(it.trimEnd('/') + "/") } } == true }
            if (!isDuplicate) {
              vm.app?.managerModel?.listHidden?.add(item)
              val size = vm.app?.managerModel?.listHidden?.size
              Log.e("devlog1811", "Total: $size")
            } else {
              Log.e("devlog1811", "Duplicate hidden files")
            }
          }

          vm.app?.loadMediaInBackground()

          // Items are removed from the screen whether they were newly added or duplicates.
          fragment.adapter?.removeItems(items)
          vm.removeItems(items)
        }
      }
      // The notice shows only while isActive is true, and isActive is then cleared, so it appears
      // once until something sets it again.
      MainApplication.instance
        ?.takeIf { it.isActive }
        ?.let {
          fragment.context
            ?.let { context ->
              DialogUtils.showDialogNoti(
                context,
                fragment.getString(R.string.hidden),
                fragment.getString(R.string.message_hidden_file)
              )
            }
          it.run { isActive = false }
        }

      // A null adapter or null items compares unequal to 0, so the empty view is hidden.
      val showEmptyView = fragment.adapter?.items?.size == 0

      if (showEmptyView) {
        (fragment.contentBinding as FragmentZipFilesBinding?)
          ?.emptyView
          ?.let { ViewUtils.show(it) }
      } else {
        (fragment.contentBinding as FragmentZipFilesBinding?)
          ?.emptyView
          ?.let { ViewUtils.hide(it) }
      }
      fragment.setBottomPadding(false)
      fragment.applyMode(BaseEditFragment.EditMode.NORMAL)
      fragment.adapter?.setSelectionMode(false)
    }
  }
}
