/*
 * Handles the choice made for the archive at targetPath. It opens either a copy sheet in UNZIP
 * mode or an extract dialog, and tells the caller through dismiss whether to close.
 */
package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class UnzipChoiceCallback(
    private val owner: RecentFilesFragment,
    private val targetPath: String
) : (Int, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(choice: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        val type = CopyBottomSheet.CopyMode.UNZIP
        android.util.Log.d("filedebug", "onExtractFile: $outPath")
        when (choice) {
            // Choice 0 ignores outPath and opens the copy sheet at Constant.SDPath.
            0 -> {
                owner.showCopyBottomSheet(Constant.SDPath, type, arrayListOf(targetPath))
                dismiss.invoke(true)
            }
            // If checkShowPermissionDialog returns true for outPath, showMessage runs and dismiss
            // gets false. Otherwise, the copy sheet opens at outPath.
            1 -> {
                // Without a context nothing happens and the dialog stays open
                owner.context?.let { ctx ->
                    if (Operations.checkShowPermissionDialog(ctx, arrayListOf(outPath))) {
                        owner.showMessage(outPath)
                        dismiss(false)
                    } else {
                        owner.showCopyBottomSheet(outPath, type, arrayListOf(targetPath))
                        dismiss.invoke(true)
                    }
                }
            }
            // Choices 2 and 3 behave the same. Any other value does nothing, and dismiss is not
            // called.
            2 -> {
                owner.showExtractDialog(targetPath, outPath)
                dismiss.invoke(true)
            }
            3 -> {
                owner.showExtractDialog(targetPath, outPath)
                dismiss.invoke(true)
            }
        }
    }
}
