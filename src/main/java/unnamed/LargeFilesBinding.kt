package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The empty view of LargeFilesFragment's binding, shown when no large file is found.
 */
interface LargeFilesBinding : ViewBinding {
    val layoutNoFileFound: View
}
