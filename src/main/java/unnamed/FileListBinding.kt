package unnamed

import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** A file list as its menu clicks read it. */
interface FileListBinding : ViewBinding {
    val selectedCountText: TextView
}
