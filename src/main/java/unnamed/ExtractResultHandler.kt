/*
 * Handles the choice made in an extract dialog for the archive at sourcePath. index picks the
 * action, and dismiss is told whether the dialog should close. Index 0 opens an unzip copy sheet
 * aimed at Constant.SDPath. Index 1 aims the sheet at outPath. Indexes 2 and 3 both reopen the
 * extract dialog with outPath. Any other index does nothing and never calls dismiss.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractResultHandler(
    private val fragment: SearchFragment,
    private val sourcePath: String
) : (Int, String, (Boolean) -> Unit) -> Unit {

    override fun invoke(index: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        Log.e("devtag1406", "onExtractFile: $outPath")
        when (index) {
            0 -> {
                SearchFragment.newCopyDialog(
                    fragment,
                    Constant.SDPath,
                    CopyBottomSheet.CopyMode.UNZIP,
                    arrayListOf(sourcePath)
                )
                dismiss(true)
            }

            1 -> {
                // With no context, index 1 does nothing and dismiss is not called.
                fragment.context?.let { context ->
                    if (Operations.checkShowPermissionDialog(context, arrayListOf(outPath))) {
                        fragment.showMessage(outPath)
                        dismiss(false)
                    } else {
                        SearchFragment.newCopyDialog(
                            fragment,
                            outPath,
                            CopyBottomSheet.CopyMode.UNZIP,
                            arrayListOf(sourcePath)
                        )
                        dismiss(true)
                    }
                }
            }

            3, 2 -> {
                SearchFragment.showExtractDialog(
                    fragment,
                    sourcePath,
                    outPath
                )
                dismiss(true)
            }
        }
    }
}
