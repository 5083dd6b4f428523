package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils

/**
 * Loads the device's documents from the media store into the document list; without an
 * application context nothing is posted.
 */
class DocumentLoadTask(private val viewModel: ApkViewModel) : Runnable {
    override fun run() {
        val context = MainApplication.instance?.applicationContext ?: return
        viewModel.items.postValue(FilesUtils.getDocumentFile(context, DocumentType.DOC, false))
    }
}
