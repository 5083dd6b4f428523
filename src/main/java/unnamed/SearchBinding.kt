package unnamed

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of a searchable file list (SearchFragment, ZipFilesFragment) that the listeners read.
 */
interface SearchBinding : ViewBinding {
    val content: View
    val edtSearch: EditText
    val emptyLayout: View
    val progressBar: View
    val rootLayout: View
    val selectedCount: TextView
}
