package unnamed

import androidx.fragment.app.Fragment
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * Sort button of the archive and recent lists: shows the sort dialog with the screen's current
 * mode; the chosen mode goes to the screen's own sort handler.
 */
class SortClickAction(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        val context = fragment.context ?: return
        when (fragment) {
            is ZipFilesFragment -> DialogUtils.showDialogSort(
                context, fragment.mViewModel.getSortMode(), callback = SortModeChangeHandler(fragment)
            )

            is RecentFilesFragment -> DialogUtils.showDialogSort(
                context, fragment.viewModel.getSortMode(), true, SortModeListener2(fragment)
            )
        }
    }
}
