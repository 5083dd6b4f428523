/*
 * Every kind takes the same branch, which casts first to a String path and second to a
 * CopyBottomSheet. It lists that path through P7zipUtils.getInfoListFromPath, falling back to true
 * and an empty hidden list when the sheet's settings are absent. It then posts
 * SortAndShowFilesTask to the sheet's root view, so the task runs on the UI thread. A null binding
 * throws.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.utils.P7zipUtils

class TaskRunnable7(private val first: Any?, private val second: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val path = first as String
                val copyBottomSheet = second as CopyBottomSheet
                val list = P7zipUtils.getInfoListFromPath(
                    path,
                    copyBottomSheet.app?.managerModel?.hideFileShow ?: true,
                    copyBottomSheet.app?.managerModel?.listHidden ?: ArrayList()
                )

                Log.e("jdoe0408", list.size.toString())

                copyBottomSheet.binding!!.root.post(
                    SortAndShowFilesTask(
                        fragment = copyBottomSheet,
                        fileList = list,
                        path = path
                    )
                )
            }
        }
    }
}
