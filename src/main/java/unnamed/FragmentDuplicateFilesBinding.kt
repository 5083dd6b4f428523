package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The duplicate files list as its tasks read it. */
interface FragmentDuplicateFilesBinding : ViewBinding {
    val container: View
}
