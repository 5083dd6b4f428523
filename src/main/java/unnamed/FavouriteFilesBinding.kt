package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The favourite files list as the extract job reads it. */
interface FavouriteFilesBinding : ViewBinding {
    val rootLayout: View
}
