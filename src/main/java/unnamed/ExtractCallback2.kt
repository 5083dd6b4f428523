/*
 * Acts on a choice from the extract options for zipPath. Positions 0 and 1 open the copy sheet in
 * unzip mode, targeting the SD root or outPath, and 2 and 3 open the extract dialog. Other
 * positions do nothing.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations
import unnamed.HomeFragment.Companion.showCopyFragment
import unnamed.HomeFragment.Companion.showExtractDialog

class ExtractCallback2(private val host: HomeFragment, private val zipPath: String) : (Int, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(position: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        Log.e("dev_log", "onExtractFile: $outPath")
        when (position) {
            0 -> {
                host.showCopyFragment(Constant.SDPath, CopyBottomSheet.CopyMode.UNZIP, arrayListOf(zipPath))
                dismiss(true)
            }
            1 -> {
                // A null context returns without calling dismiss. When the permission check
                // returns true, the copy sheet is skipped and dismiss gets false.
                if (Operations.checkShowPermissionDialog(host.context ?: return, ArrayList<String>().apply {
                        this.add(outPath)
                    })) {
                    host.showMessage(outPath)
                    dismiss(false)
                    return
                }

                host.showCopyFragment(outPath, CopyBottomSheet.CopyMode.UNZIP, arrayListOf(zipPath))
                dismiss(true)
            }
            2, 3 -> {
                host.showExtractDialog(zipPath, outPath)
                dismiss(true)
            }
        }
    }
}
