package unnamed

import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations
import unnamed.HomeFragment.Companion.showCopyFragment
import unnamed.HomeFragment.Companion.showExtractDialog

/**
 * Handles the destination chosen for an archive opened from home. Code 0 extracts into
 * Constant.SDPath, 1 into outPath after the SD card check, 2 and 3 open the extract dialog; dismiss
 * says whether the chooser may close.
 */
class ExtractFolderCallback(
    private val fragment: HomeFragment,
    private val zipPath: String
) : (Int, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(code: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        when (code) {
            0 -> {
                fragment.showCopyFragment(Constant.SDPath, CopyBottomSheet.CopyMode.UNZIP, arrayListOf(zipPath))
                dismiss(true)
            }

            1 -> {
                val context = fragment.context ?: return
                if (Operations.checkShowPermissionDialog(context, arrayListOf(outPath))) {
                    fragment.showMessage(outPath)
                    dismiss(false)
                } else {
                    fragment.showCopyFragment(outPath, CopyBottomSheet.CopyMode.UNZIP, arrayListOf(zipPath))
                    dismiss(true)
                }
            }

            2, 3 -> {
                fragment.showExtractDialog(zipPath, outPath)
                dismiss(true)
            }
        }
    }
}
