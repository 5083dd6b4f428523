/*
 * Lists installed apps in a RecyclerView, with a name search and a multi-select mode.
 * allAppsInstalled holds the full set and mListApp holds the rows on screen. The filter rebuilds
 * mListApp from allAppsInstalled, and removals update both lists. Selection is kept in each
 * AppInfo's isSelected flag, so it survives rebinding. A long press enters selection mode, after
 * which taps toggle items, and all clicks are reported to the AppListCallback passed in.
 */
package unnamed

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.AppInfo
import com.dorvetor.filemanager.utils.UtilsApps
import java.util.Date
import java.util.Locale

class AppListAdapter(var mCallback: AppListCallback) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), Filterable {
    /**
     * Rows currently displayed; getItemCount and binding read only this list. After an empty query
     * it is the same ArrayList object as allAppsInstalled, so removeAppByPackage's second search
     * then finds nothing left to remove.
     */
    var mListApp = ArrayList<AppInfo>()
    var allAppsInstalled = ArrayList<AppInfo>()
    var isSelectionMode = false
    /**
     * Counts selected apps among the shown rows only, so apps hidden by the current filter are not
     * included.
     */
    private val currentSelectedAppCount: Int
        get() {
            val list = mListApp
            var len = 0
            for (item in list) {
                if (item.isSelected) len++
            }
            return len
        }

    private inner class AppNameFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
            val charString: String = charSequence.toString()
            // An empty query returns allAppsInstalled itself rather than a copy.
            val filterd: ArrayList<AppInfo> = if (charString.isEmpty()) {
                allAppsInstalled
            } else {
                val filteredList: ArrayList<AppInfo> = ArrayList()
                for (app in allAppsInstalled) {
                    // Case-insensitive substring test; apps with a null name never match. For
                    // example, query "cam" matches "Camera" but not "Calculator".
                    if (app.appName?.lowercase(Locale.getDefault())
                            ?.contains(charString.lowercase(Locale.getDefault()), true) == true
                    ) {
                        filteredList.add(app)
                    }
                }
                filteredList
            }
            val filterResults = Filter.FilterResults()
            filterResults.values = filterd
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
            // A missing or non-ArrayList result yields an empty list instead of throwing.
            mListApp = (filterResults.values as? ArrayList<AppInfo>) ?: ArrayList()
            // A full refresh is used because the new list can differ in any row.
            notifyDataSetChanged()
        }
    }

    /**
     * bind sets every view from the AppInfo on each call, since holders are reused across
     * different apps.
     */
    inner class AppViewHolder(private val mBindingView: ApkItemBinding2) : RecyclerView.ViewHolder(mBindingView.root) {
        fun bind(appInfo: AppInfo) {
            if (appInfo.appIcon != null) {
                mBindingView.icon.setImageDrawable(appInfo.appIcon)
            } else {
                mBindingView.icon.setImageResource(R.drawable.ic_thumb_apk)
            }
            mBindingView.name.text = appInfo.appName
            // The checkbox is shown only in selection mode, but its checked state always follows
            // isSelected.
            if (isSelectionMode) {
                mBindingView.check.visibility = View.VISIBLE
            } else {
                mBindingView.check.visibility = View.GONE
            }
            mBindingView.check.isChecked = appInfo.isSelected
            // dateInstall is passed to Date(long), so it is read as epoch milliseconds.
            mBindingView.date.text = UtilsApps.getFullTime(Date(appInfo.dateInstall))
            mBindingView.size.text = UtilsApps.getSizeFile(appInfo.size)
        }

    }

    interface AppListCallback {
        fun onItemClick(position: Int)
        fun onItemChecked(app: AppInfo, position: Int)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        Log.d("TAG", "onCreateViewHolder")
        return AppViewHolder(ApkItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return mListApp.size
    }

    override fun getFilter(): Filter {
        return AppNameFilter()
    }

    /**
     * Only apps in the shown list are returned, so selected apps hidden by a filter are left out.
     */
    fun getSelectedApps(): List<AppInfo> {
        return mListApp.filter { it.isSelected }
    }

    /**
     * A null package is ignored.
     */
    fun removeAppByPackage(mPackage: String?) {
        if (mPackage == null) return
        var index: Int? = null
        // If several entries share the package, only the last match is removed.
        mListApp.forEachIndexed { i, app ->
            if (app.appPackage == mPackage) index = i
        }
        index?.let {
            mListApp.removeAt(it)
            notifyItemRemoved(it)
        }
        var index2: Int? = null
        allAppsInstalled.forEachIndexed { i, app ->
            if (app.appPackage == mPackage) index2 = i
        }
        // No notification is needed here because this list is not bound directly. Keeping it in
        // sync stops the app from reappearing on the next filter.
        index2?.let { allAppsInstalled.removeAt(it) }
    }

    override fun onBindViewHolder(
        holder: AppViewHolder,
        position: Int,
    ) {
        // The listeners capture this AppInfo object rather than the position, so a toggle changes
        // the app that was bound.
        val app = mListApp[position]
        holder.bind(app)
        // In selection mode a tap toggles the app's selection and reports it through onItemClick;
        // otherwise it opens the app's details through onItemChecked.
        holder.itemView.setOnClickListener {
            if (isSelectionMode) app.isSelected = !app.isSelected
            // Rebinding at once updates the checkbox without notifying the adapter.
            holder.bind(app)
            // adapterPosition is read at click time and can be -1 (NO_POSITION) while the row is
            // being removed.
            if (!isSelectionMode) mCallback.onItemChecked(app, holder.adapterPosition)
            if (isSelectionMode) {
                mCallback.onItemClick(holder.adapterPosition)
            }
        }
        holder.itemView.setOnLongClickListener {
            // Returning false leaves the long press unconsumed while already selecting.
            if (isSelectionMode) return@setOnLongClickListener false
            // This only turns the mode on. It neither selects the pressed app nor rebinds other
            // rows, so their checkboxes appear only once they are rebound.
            isSelectionMode = !isSelectionMode
            mCallback.onItemClick(holder.adapterPosition)
            true
        }
    }

    /**
     * Turning the mode off clears every shown flag and redraws all rows. Turning it on only sets
     * the flag and leaves any redraw to the caller.
     */
    fun changeSelectionMode(isEnabled: Boolean) {
        if (!isEnabled) {
            mListApp.forEach { it.isSelected = false }
            isSelectionMode = isEnabled
            notifyDataSetChanged()
        } else {
            isSelectionMode = isEnabled
        }
    }
}
