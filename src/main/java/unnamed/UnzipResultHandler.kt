/*
 * Handles the result of an extract dialog for one zip file, choosing the next step from the result
 * code. Code 0 opens the copy sheet in unzip mode at Constant.SDPath. Code 1 shows a message for
 * the output path when Operations.checkShowPermissionDialog returns true, and otherwise opens the
 * copy sheet at that path. Codes 2 and 3 reopen the extract dialog. Dismiss gets false only in the
 * message case; a null context or any other code calls nothing.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import android.util.Log
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class UnzipResultHandler(
    private val self: SafeFolderFragment,
    private val zipPath: String
) : (Int, String, (Boolean) -> Unit) -> Unit {

    override fun invoke(result: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        Log.d("devtag", "onExtractFile: $outPath")
        when (result) {
            0 -> {
                SafeFolderFragment.showCopyBottomSheet(
                    ot = self,
                    path = Constant.SDPath,
                    modeCopy = CopyMode.UNZIP,
                    listFile = arrayListOf(zipPath),
                )
                dismiss(true)
            }
            1 -> {
                self.context?.let {
                    if (Operations.checkShowPermissionDialog(
                            it,
                            arrayListOf(outPath)
                        )
                    ) {
                        self.showMessage(outPath)
                        dismiss(false)
                    } else {
                        SafeFolderFragment.showCopyBottomSheet(
                            ot = self,
                            path = outPath,
                            modeCopy = CopyMode.UNZIP,
                            listFile = arrayListOf(zipPath),
                        )
                        dismiss(true)
                    }
                }
            }
            2 -> {
                SafeFolderFragment.showExtractDialog(self, zipPath, outPath)
                dismiss(true)
            }
            3 -> {
                SafeFolderFragment.showExtractDialog(self, zipPath, outPath)
                dismiss(true)
            }
        }
    }

}
