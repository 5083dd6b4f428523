package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils

/** Loads the APK files on storage, with their icons, into the [AppViewModel] [viewModel]. */
class ApkLoader(private val viewModel: AppViewModel) : Runnable {
    override fun run() {
        val files = FilesUtils.getAllFile(MainApplication.instance ?: return, getFolder = false)
        viewModel._apkList.postValue(files.filterTo(ArrayList()) { it.documentType == DocumentType.APK })
    }
}
