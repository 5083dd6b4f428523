/*
 * Acts on the chosen extract option for an archive in the favourites screen by opening either a
 * copy dialog in unzip mode or an extract dialog, then reports through dismiss whether the sheet
 * may close. Options outside 0 to 3 do nothing and never call dismiss.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractFileAction(
    private val fragment: FavouriteFilesFragment,
    private val folder: String
) : (Int, String, (Boolean) -> Unit) -> Unit {

    override fun invoke(option: Int, outPath: String, dismiss: (Boolean) -> Unit) {
        val action = CopyBottomSheet.CopyMode.UNZIP
        Log.d("dev1406", "onExtractFile: $outPath")
        when (option) {
            0 -> {
                fragment.showCopyDialog(outPath, action, arrayListOf(folder))
                dismiss.invoke(true)
            }
            1 -> {
                fragment.context?.let {
                    // If outPath needs a permission prompt, a message is shown and false is
                    // passed; with no attached context nothing runs at all.
                    if (Operations.checkShowPermissionDialog(it, arrayListOf(outPath))) {
                        fragment.showMessage(outPath)
                        dismiss.invoke(false)
                    } else {
                        fragment.showCopyDialog(outPath, action, arrayListOf(folder))
                        dismiss.invoke(true)
                    }
                }
            }
            2, 3 -> {
                fragment.showExtractDialog(folder, outPath)
                dismiss.invoke(true)
            }
        }
    }
}
