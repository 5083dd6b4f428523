package unnamed

import android.content.Context
import com.dorvetor.filemanager.utils.sdUtils.Operations

/**
 * Nếu cần hiện dialog quyền cho thẻ SD → hiện thông báo "SD card".
 * Ngược lại → gọi confirmDelete với danh sách đường dẫn.
 */
class PermissionCheckAction(
    private val context: Context,
    private val paths: ArrayList<String>,
    private val storageFragment: DubFilesFragment
) : (Boolean) -> Unit {

    /**
     * The granted argument is unused. Only checkShowPermissionDialog decides the outcome.
     */
    override fun invoke(granted: Boolean) {
        val needSdCard = Operations.checkShowPermissionDialog(context, paths)

        if (needSdCard) {
            // The delete is not run here. Only the pending flag is set.
            storageFragment.pendingDelete = true
            storageFragment.showMessage("SD card")
        } else {
            storageFragment.confirmDelete(paths)
        }
    }
}
