package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The videos of a folder as their click listener reads them. */
interface ActivityVideoInFolderBinding : ViewBinding {
    val rootLayout: View
}
