package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.Filterable
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.app.evenBus.BusEventSearch
import com.dorvetor.filemanager.screen.storage.StorageFragment

/**
 * Search box of a list screen: each change of the text filters the screen's list by it. On the
 * apps screen the text goes to both tabs as a BusEventSearch.
 */
class SearchTextWatcher(private val target: Any) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        val adapter: Filterable? = when (target) {
            is AppActivity -> {
                EventBusProvider.getDefault().post(BusEventSearch(text))
                null
            }
            is StorageFragment -> target.adapter
            is ZipFilesFragment -> target.adapter
            is FavouriteFilesFragment -> target.adapter
            is RecentFilesFragment -> target.adapter
            is HiddenFilesFragment -> target.adapter
            is SafeFolderFragment -> target.adapter
            else -> null
        }
        adapter?.filter?.filter(text)
    }
}
