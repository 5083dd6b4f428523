/*
 * Acts on an extract choice by index: 0 opens an unzip CopyBottomSheet rooted at the SD path, 1
 * opens one at outPath unless the permission check applies, and 2 or 3 show the extract dialog.
 */
package unnamed

import com.dorvetor.filemanager.screen.bottomSheet.copy.BusEventPermisionCopy
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractChoiceHandler(
    val owner: CopyBottomSheet,
    val targetPath: String
) : (Int, String, (Boolean) -> Unit) -> Unit {

    override fun invoke(index: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        val m = CopyBottomSheet.CopyMode.UNZIP
        StringUtils.log(
            outPath,
            "outPath",
            dismiss,
            "dismiss",
            "onExtractFile: ",
            outPath,
            "jdoe0101"
        )
        // Indexes outside 0 to 3 do nothing and never call dismiss.
        when (index) {
            0 -> {
                CopyBottomSheet.newInstance(Constant.SDPath, arrayListOf(targetPath), m).show(owner.parentFragmentManager, null)
                dismiss(true)
            }

            1 -> {
                // Without a context the handler returns before calling dismiss.
                val context = owner.context ?: return
                // When the check applies, a BusEventPermisionCopy for outPath is posted and
                // dismiss gets false; every other handled path passes true.
                if (Operations.checkShowPermissionDialog(context, arrayListOf(outPath))) {
                    EventBusProvider.getDefault().post(BusEventPermisionCopy(outPath))
                    dismiss(false)
                } else {
                    CopyBottomSheet.newInstance(outPath, arrayListOf(targetPath), m).show(owner.parentFragmentManager, null)
                    dismiss(true)
                }
            }

            2, 3 -> {
                owner.showExtractDialog(targetPath, outPath)
                dismiss(true)
            }
        }
    }
}
