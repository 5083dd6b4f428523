/*
 * Shows a breadcrumb row of path segments. updatePathList keeps only non-empty segments and
 * redraws. Each bound row tags its root view with the path built from the first segment through
 * its own, and gets a click listener that receives the holder and adapter. The arrow icon is
 * hidden on the last segment only.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import java.io.File

/**
 * callback takes a path string. No method in this file calls it.
 */
class PathListAdapter(val callback: (path: String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var pathList: ArrayList<String> = arrayListOf()
    /**
     * Stored by updatePathList, but not read in this file.
     */
    var currentPath: String? = null

    override fun getItemCount() = pathList.size

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same view type.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val name = pathList[position]
        // updatePathList already drops empty segments, so this check only matters if pathList is
        // changed directly.
        if (name != "") {
            (holder as? PathViewHolder)?.let {
                val pos = it.absoluteAdapterPosition
                val item = pathList[pos]
                var path = ""
                // Joins segments 0 through pos, each followed by the separator. E.g. storage,
                // emulated, 0 gives storage/emulated/ for the row at position 1. The result always
                // ends with a separator.
                for (i in 0 until (pos + 1)) {
                    path += pathList[i] + File.separator
                }

                it.binding.rootLayout.tag = path
                it.binding.pathListText.text = item
                it.itemView.setOnClickListener(PathClickListener(it, this))

                if (pos == pathList.size - 1) {
                    it.binding.pathListIc.hide()
                } else {
                    it.binding.pathListIc.show()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.path_list_item,
            parent,
            false
        )
        // Tracks the id of the first child view that could not be found
        var missingId = R.id.path_list_ic
        val pathListIc = ViewBindings.findChildViewById<View>(view, R.id.path_list_ic) as AppCompatImageView?
        if (pathListIc != null) {
            missingId = R.id.path_list_text
            val pathListText = ViewBindings.findChildViewById<View>(view, R.id.path_list_text) as AppCompatTextView?
            if (pathListText != null) {
                // The binding is built by hand from the two looked-up views. If either view is
                // missing, the resource name of the first missing id goes into a
                // NullPointerException.
                return PathViewHolder(PathListItemBinding(view as ConstraintLayout, pathListIc, pathListText))
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun updatePathList(listPath: ArrayList<String>, currentPath: String) {
        Log.e("pathdebug", "currentPath: $currentPath - listPath: ${listPath.size} - $listPath")
        this.currentPath = currentPath
        pathList.clear()
        // Fills the existing list in place, so pathList keeps its identity across updates.
        pathList.addAll(listPath.filter { it.isNotEmpty() })
        Log.e("pathdebug", "remove: $listPath")
        notifyDataSetChanged()
    }

    inner class PathViewHolder(val binding: PathListItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
