/*
 * Handles a destination path chosen for a copy in the storage fragment. The SD path goes straight
 * to the copy dialog with the adapter's selected file paths, or an empty list when there is no
 * adapter, and then dismisses with true. Every other path is handled only while the fragment has a
 * context; without one nothing happens and dismiss is never called.
 */
package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class OpenPathAction(
    private val fragment: StorageFragment,
    private val pathRequest: CopyBottomSheet.CopyMode
) : (String, (Boolean) -> Unit) -> Unit {
        override fun invoke(path: String, dismiss: (Boolean) -> Unit) {
            // Plain string equality with Constant.SDPath, so any other spelling of the same
            // location takes the permission branch.
            if (path == Constant.SDPath) {
                StorageFragment.showCopyDialog(
                    fragment,
                    path,
                    pathRequest,
                    fragment.adapter?.getSelectedFilePaths() ?: arrayListOf()
                )
                dismiss.invoke(true)
            } else {
                fragment.context?.let {
                    val listT: ArrayList<String> = arrayListOf(path)
                    // When the check returns true, access is asked for (this runs again once it is
                    // granted) and dismiss gets false.
                    // Otherwise the path is handled like the SD path.
                    if (Operations.checkShowPermissionDialog(it, listT)) {
                        fragment.askAccess { invoke(path, dismiss) }
                        dismiss.invoke(false)
                    } else {
                        StorageFragment.showCopyDialog(
                            fragment,
                            path,
                            pathRequest,
                            fragment.adapter?.getSelectedFilePaths() ?: arrayListOf()
                        )
                        dismiss.invoke(true)
                    }
                }
            }
        }
    }
