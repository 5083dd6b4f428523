package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.ScreenMode.ModeSort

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

    /** Posts a copy of [list] in the hidden screen's sort order; names ignore case. */
    fun setVideoList(list: ArrayList<ApkDocItem>) {
        val sorted = when (app?.managerModel?.modeScreen?.hiddenScreenSort ?: ModeSort.DATE_DEC) {
            ModeSort.NAME_ASC -> list.sortedBy { it.name?.lowercase() }
            ModeSort.NAME_DEC -> list.sortedByDescending { it.name?.lowercase() }
            ModeSort.DATE_ASC -> list.sortedBy { it.dateModifier }
            ModeSort.DATE_DEC -> list.sortedByDescending { it.dateModifier }
            ModeSort.SIZE_ASC -> list.sortedBy { it.length }
            ModeSort.SIZE_DEC -> list.sortedByDescending { it.length }
        }
        items.postValue(ArrayList(sorted))
    }
}
