/*
 * Handles the choice made for the archive at folderPath, chosen by action code. Codes 0 and 1 open
 * the copy dialog in UNZIP mode, targeting Constant.SDPath or outPath, and codes 2 and 3 open the
 * extract dialog. dismiss gets true once a dialog is opened, and unknown codes do nothing.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations
import unnamed.CopyBottomSheet.CopyMode

class ExtractResultLambda(
    private val fragment: StorageFragment,
    private val folderPath: String,
) : (Int, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(action: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        val fileMode = CopyMode.UNZIP
        Log.d("dev_log", "onExtractFile: $outPath")
        when (action) {
            0 -> {
                StorageFragment.showCopyDialog(fragment, Constant.SDPath, CopyMode.UNZIP, arrayListOf(folderPath))
                dismiss.invoke(true)
            }

            1 -> {
                fragment.context?.let {
                    // If the permission check reports that a dialog is needed, the message is
                    // shown, dismiss gets false and the copy dialog stays closed; with a null
                    // context neither path runs and dismiss is never called.
                    if (Operations.checkShowPermissionDialog(it, arrayListOf(outPath))) {
                        fragment.showMessage(outPath)
                        dismiss.invoke(false)
                        return
                    }
                    StorageFragment.showCopyDialog(
                        fragment, outPath, fileMode, arrayListOf(folderPath)
                    )
                    dismiss.invoke(true)
                }
            }

            2 -> {
                StorageFragment.showExtractDialog(fragment, folderPath, outPath)
                dismiss.invoke(true)
            }

            3 -> {
                StorageFragment.showExtractDialog(fragment, folderPath, outPath)
                dismiss.invoke(true)
            }

            else -> {

            }
        }
    }
}
