package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The large files list as its actions read it: container is the empty view. */
interface ContainerHolder : ViewBinding {
    val container: View
}
