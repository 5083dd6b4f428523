package unnamed

import android.content.Context
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Given a new name and a result callback, either asks for SD card access or queues the work that
 * handles the name.
 */
class PermissionRenameAction(
    val context: Context,
    val fragment: StorageFragment,
    val names: ArrayList<String>,
) : (String, (Boolean, String) -> Unit) -> Unit {

    override fun invoke(newName: String, callbackCheck: (Boolean, String) -> Unit) {

        val list = arrayListOf(fragment.mViewModel.currentPath)

        // Only the current path is checked. When access is needed, it is asked for and the compress
        // runs again once it is granted.
        if (Operations.checkShowPermissionDialog(
                context,
                list
            )
        ) {
            fragment.askAccess { invoke(newName, callbackCheck) }
        } else {
            FileHelpers.enqueueSuspendWork {
                CompressFileAction(
                    fragment,
                    newName,
                    callbackCheck,
                    names
                ).execute()
            }
        }

    }
}
