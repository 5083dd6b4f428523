/*
 * Handles an extract choice for one archive path. It turns an action code into either a copy sheet
 * in UNZIP mode or an extract dialog, and reports through callback whether the flow went ahead.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractActionLambda(
    val f: AnalysisFragment,
    val path: String
) : Function3<Int, String, Function1<Boolean, Unit>, Unit> {
    override fun invoke(action: Int, outPath: String, callback: Function1<Boolean, Unit>) {
        val type = CopyBottomSheet.CopyMode.UNZIP
        StringUtils.log(outPath, "outPath", callback, "dismiss", "onExtractFile: ", outPath, "devtag1406")
        // Codes outside 0 to 3, and code 1 when the fragment has no context, return without ever
        // invoking callback.
        when (action) {
            0 -> {
                f.showCopyBottomSheet(Constant.SDPath, type, arrayListOf(path))
                callback(true)
            }
            1 -> {
                val context: Context? = f.context
                if (context != null) {
                    // When a permission dialog is needed for outPath, only the message is shown
                    // and callback receives false instead of the sheet opening.
                    if (Operations.checkShowPermissionDialog(context, arrayListOf(outPath))) {
                        f.showMessage(outPath)
                        callback(false)
                    } else {
                        f.showCopyBottomSheet(outPath, type, arrayListOf(path))
                        callback(true)
                    }
                }
            }
            2, 3 -> {
                f.showExtractDialog(path, outPath)
                callback(true)
            }
        }
    }
}
