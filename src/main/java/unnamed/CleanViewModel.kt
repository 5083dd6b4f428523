package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem

/**
 * The app-level hidden entries shown by the hidden-files screen.
 */
class CleanViewModel : BaseViewModel() {
    val app = MainApplication.instance
    val items = MutableLiveData<ArrayList<ApkDocItem>>()

    /** Drops [list] from ManagerModel.listHidden (matched by path) and reloads the media lists. */
    fun removeHidden(list: List<ApkDocItem>) {
        app?.managerModel?.listHidden?.removeAll { hidden -> list.any { it.path == hidden.path } }
        app?.loadMediaInBackground()
    }

    /**
     * Posts a copy of ManagerModel.listHidden, so later edits show only after the next refresh.
     */
    fun refresh() {
        items.postValue(ArrayList(app?.managerModel?.listHidden ?: arrayListOf()))
    }
}
