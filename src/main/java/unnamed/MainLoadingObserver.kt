package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.main.MainActivity

/**
 * Hands the loaded documents to the home screen, which shows their count on the documents tile.
 */
class MainLoadingObserver(private val activity: MainActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        activity.fileStateViewModel?.hiddenItems?.postValue(value as ArrayList<ApkDocItem>)
    }
}
