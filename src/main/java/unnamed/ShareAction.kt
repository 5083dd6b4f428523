package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment

/**
 * Info button of the storage screen: shows one properties dialog for the selected files.
 */
class ShareAction(private val fragment: StorageFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isClickAllowed()) return
        val context = fragment.context ?: return
        val files = fragment.adapter?.getSelectedFileInfos()
        if (!files.isNullOrEmpty()) {
            FileHelpers.enqueueSuspendWork(FilePropertiesCoroutine(files, fragment, context))
        }
    }
}
