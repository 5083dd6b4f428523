package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.P7zipUtils

/**
 * Lists the folder [path] into [viewModel], which becomes its current path; dot files show only
 * when the user turned hidden files on.
 */
class FileListLoader(private val path: String, private val viewModel: FileListViewModel) : Runnable {
    override fun run() {
        viewModel.currentPath = path
        val showHidden = MainApplication.instance?.managerModel?.hideFileShow ?: true
        viewModel.sortFiles(P7zipUtils.getInfoListFromPath(path, showHidden, ArrayList()))
    }
}
