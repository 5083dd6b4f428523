package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.document.DocumentActivity

/**
 * Hands the loaded documents to the document list shown in the activity.
 */
class DocumentObserver(private val activity: DocumentActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.containerDocument) as? DocumentFragment ?: return
        DataListObserver(fragment, 0).onChanged(value)
    }
}
