package unnamed

import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Confirmed delete of the selected audio folders' songs. When a path needs SD card access the
 * access message is shown and the delete waits for the grant; otherwise it starts now.
 */
class DeleteSongsAction(private val fragment: AudioFolderFragment, private val paths: ArrayList<String>) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (!confirmed) return
        fragment.isDeleting = true
        if (Operations.checkShowPermissionDialog(fragment.requireContext(), paths)) {
            fragment.showMessage("SD card")
        } else {
            fragment.continueDelete()
        }
    }
}
