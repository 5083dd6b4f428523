package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The document list as the hidden files refresh reads it. */
interface DocumentBinding : ViewBinding {
    val emptyLayout: View
}
