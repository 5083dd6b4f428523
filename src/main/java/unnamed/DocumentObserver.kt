package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.document.DocumentActivity

/**
 * Hands the loaded documents to the activity's ApkListViewModel2, which sorts them by the saved
 * mode and drops hidden ones before the document list shows them.
 */
class DocumentObserver(private val activity: DocumentActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (value as? ArrayList<ApkDocItem>)?.let { activity.cancelSignal?.sortList(it) }
    }
}
