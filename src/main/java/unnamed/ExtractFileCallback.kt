/*
 * Routes the result code of an extract prompt. Codes 0 and 1 open the copy sheet in unzip mode for
 * the folder, and code 1 first asks Operations whether a permission dialog is needed for the
 * output path. Codes 2 and 3 open the extract dialog. dismiss gets false only when the permission
 * message is shown, and any other code does nothing.
 */
package unnamed

import com.dorvetor.filemanager.utils.sdUtils.Operations

class ExtractFileCallback(
  private val owner: HiddenFilesFragment,
  private val folderName: String
) : (Int, String, (Boolean) -> Unit) -> Unit {

  override fun invoke(code: Int, outPath: String, dismiss: (Boolean) -> Unit) {
    val mode = CopyBottomSheet.CopyMode.UNZIP
    StringUtils.log(outPath, "outPath", dismiss, "dismiss", "onExtractFile: ", outPath, "devlog1406")
    when (code) {
      0 -> {
        HiddenFilesFragment.showCopyDialog(
          owner, outPath, mode, arrayListOf(folderName)
        )
        dismiss(true)
      }
      1 -> {
        // With no context nothing is shown and dismiss is never called.
        owner.context?.let {
          if (Operations.checkShowPermissionDialog(it, arrayListOf(outPath))) {
            owner.showMessage(outPath)
            dismiss(false)
          } else {
            HiddenFilesFragment.showCopyDialog(
              owner, outPath, mode, arrayListOf(folderName)
            )
            dismiss(true)
          }
        }
      }
      2 -> {
        HiddenFilesFragment.showExtractDialog(owner, folderName, outPath)
        dismiss(true)
      }
      3 -> {
        HiddenFilesFragment.showExtractDialog(owner, folderName, outPath)
        dismiss(true)
      }
    }
  }
}
