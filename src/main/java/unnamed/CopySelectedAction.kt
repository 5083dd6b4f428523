/*
 * Copy command for the large-files screen. It runs only when the fragment's click gate allows it
 * and the selection is non-empty. It then checks whether the selected paths need an SD card
 * permission dialog and otherwise starts a copy, passing one shared result list to both completion
 * actions.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.sdUtils.Operations

class CopySelectedAction(
    val fragment: LargeFilesFragment
) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            if ((fragment.adapter?.getSelectedPaths()?.size
                    ?: 0) > 0
            ) {
                val copySelections = fragment.adapter?.getSelectedItems()
                    ?: ArrayList()
                val pathSelections = copySelections.mapTo(ArrayList<String>()) {
                    // A null path becomes an empty string, so the list stays as long as the
                    // selection.
                    it.path ?: ""
                }
                // With no attached context the check yields null, which == true turns into false,
                // so the copy goes ahead.
                val shouldShowPermission = fragment.context?.let {
                    Operations.checkShowPermissionDialog(
                        it,
                        pathSelections
                    )
                } == true
                if (shouldShowPermission) {
                    fragment.showMessage("SD card")
                    return
                }

                // The same list instance goes to both actions, so they see the same contents.
                val foundList = mutableListOf<ApkDocItem>()

                fragment.startCopyFiles(
                    fragment.adapter?.getSelectedPaths() ?: arrayListOf(),
                    CopyDoneAction(
                        fragment,
                        foundList
                    ),
                    UpdateEmptyStateAction(
                        fragment,
                        foundList
                    )
                )
            }
        }
    }
}
