/*
 * Routes an extract request for one archive path by the chosen option. Options 0 and 1 open the
 * copy dialog in UNZIP mode, and options 2 and 3 open the extract dialog. The value passed to
 * dismiss tells the caller whether the picker may close. Any other option does nothing and never
 * calls dismiss.
 */
package unnamed

import unnamed.CopyBottomSheet.CopyMode
import android.util.Log
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractFileLambda(
    private val fragment: DubFilesFragment,
    private val path: String
) : (Int, String, (Boolean) -> Unit) -> Unit {

    override fun invoke(which: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        Log.d("extract_log", "onExtractFile: $outPath")
        val copyMode = CopyMode.UNZIP

        when (which) {
            0 -> {
                DubFilesFragment.showCopyDialog(fragment, outPath, copyMode, arrayListOf(path))
                dismiss(true)
            }

            // Option 1 first checks whether outPath needs a storage permission. If it does, it
            // shows a message and passes false. If the fragment has no context, nothing runs and
            // dismiss is not called.
            1 -> {
                fragment.context?.let {
                    val isNeedPermission = Operations.checkShowPermissionDialog(it, arrayListOf(outPath))
                    if (isNeedPermission) {
                        fragment.showMessage(outPath)
                        dismiss(false)
                    } else {
                        DubFilesFragment.showCopyDialog(
                            fragment,
                            outPath,
                            copyMode,
                            arrayListOf(path)
                        )
                        dismiss(true)
                    }
                }
            }

            2, 3 -> {
                DubFilesFragment.showExtractDialog(fragment, outPath, path)
                dismiss(true)
            }
        }
    }
}
