/*
 * Action for the large-files list: when clicks are allowed and exactly one item is selected, it
 * leaves selection mode and opens StorageActivity on that item's parent folder, titled with the
 * storage string. The launch happens only when the host activity is an AnalysisActivity and goes
 * through the fragment's photoLauncher.
 */
package unnamed

import android.os.Bundle
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity

class OpenStorageAction3(private val mainFragment: LargeFilesFragment) : (() -> Unit) {
    override fun invoke() {
        if (mainFragment.isClickAllowed()) {
            // With zero or several selected items nothing happens and the selection is kept.
            mainFragment.adapter?.getSelectedItems()?.let { listPath ->
                if (listPath.size == 1) {
                    mainFragment.setViewMode(BaseEditFragment.EditMode.NORMAL)
                    mainFragment.adapter?.setSelectionMode(false)
                    (mainFragment.activity as? AnalysisActivity)?.let { activity ->
                        ActivityLauncher.launchActivity(
                            activity,
                            StorageActivity(),
                            Bundle().apply {
                                // A null path becomes an empty string before its parent is taken.
                                putString(
                                    "key_storage_folder",
                                    PathUtils.getParentPath(listPath[0].path.orEmpty())
                                )
                                putString(
                                    "key_name_storage_screen",
                                    mainFragment.getString(R.string.storage)
                                )
                            },
                            launcher = mainFragment.photoLauncher,
                        )
                    }

                }
            }
        }
    }
}
