package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of the archive list (ZipFilesFragment) that its listeners read; it has no progress
 * bar of its own (the edit fragment's loading view stands for it).
 */
interface SearchBinding : ViewBinding {
    val emptyLayout: View
    val progressBar: View? get() = null
    val selectedCount: TextView
}
