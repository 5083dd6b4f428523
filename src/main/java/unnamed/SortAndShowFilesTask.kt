/*
 * Replaces CopyBottomSheet's file list with fileList and shows it sorted by the saved storage sort
 * mode and filtered through filterFiles. It then records path as the current folder, rebuilds the
 * breadcrumb bar and scrolls both lists to the top. It touches views, so it must run on the main
 * thread.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.ScreenMode.ModeSort
import java.io.File

class SortAndShowFilesTask(
    private val fragment: CopyBottomSheet,
    private val fileList: ArrayList<FileInfo>,
    private val path: String
) : Runnable {

    override fun run() {
        // Clears first, so the fragment's list holds exactly the new entries.
        fragment.fileList.clear()
        fragment.fileList.addAll(fileList)

        // Falls back to name ascending when app, model or screen mode is null. Any other mode
        // leaves the adapter's list unchanged, while the path updates below still run.
        when (fragment.app?.managerModel?.modeScreen?.storageScreenSort ?: ModeSort.NAME_ASC) {
            ModeSort.NAME_ASC -> {
                fragment.fileAdapter?.setFileList(
                    fragment.filterFiles(
                        ArrayList(fragment.fileList.sortedWith(FileNameComparator<FileInfo>()))
                    )
                )
            }

            ModeSort.NAME_DEC -> {
                fragment.fileAdapter?.setFileList(
                    fragment.filterFiles(
                        ArrayList(fragment.fileList.sortedWith(FileNameComparator2<FileInfo>()))
                    )
                )
            }

            ModeSort.DATE_ASC -> {
                fragment.fileAdapter?.setFileList(
                    fragment.filterFiles(
                        ArrayList(fragment.fileList.sortedWith(DateAscComparator()))
                    )
                )
            }

            ModeSort.DATE_DEC -> {
                fragment.fileAdapter?.setFileList(
                    fragment.filterFiles(
                        ArrayList(fragment.fileList.sortedWith(DateDescComparator()))
                    )
                )
            }

            ModeSort.SIZE_ASC -> {
                fragment.fileAdapter?.setFileList(
                    fragment.filterFiles(
                        ArrayList(fragment.fileList.sortedWith(SizeAscComparator()))
                    )
                )
            }

            ModeSort.SIZE_DEC -> {
                fragment.fileAdapter?.setFileList(
                    fragment.filterFiles(
                        ArrayList(fragment.fileList.sortedWith(SizeDescComparator()))
                    )
                )
            }

            else -> {
            }
        }
        // Stops the pull-to-refresh spinner whatever sort was applied.
        fragment.binding?.fragmentCopyRefresh?.isRefreshing = false
        // Set before the breadcrumb update below, which reads currentPath.
        fragment.currentPath = path

        // At the home folder the breadcrumb is emptied and the home icon hidden.
        if (path == fragment.homePath) {
            fragment.pathAdapter?.updatePathList(ArrayList(), fragment.currentPath)
            fragment.binding?.storageHomeIc?.hide()
        } else {
            // Strips homePath to get the relative part. For example, home /storage/emulated/0 and
            // path /storage/emulated/0/DCIM/Camera give /DCIM/Camera, which splits into an empty
            // first segment, DCIM and Camera.
            val pathName = fragment.currentPath.replace(fragment.homePath, "")
            val pathArray = pathName.split(File.separator)
            fragment.pathAdapter?.updatePathList(ArrayList(pathArray), fragment.currentPath)
            fragment.binding?.storageHomeIc?.show()
        }
        // Both lists scroll back to their start for the new folder.
        fragment.binding?.fragmentStoragePath?.smoothScrollToPosition(0)
        fragment.binding?.fragmentCopyList?.scrollToPosition(0)
    }
}
