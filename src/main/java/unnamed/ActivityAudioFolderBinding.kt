package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The songs of a folder as the result callback reads them: container is the empty view. */
interface ActivityAudioFolderBinding : ViewBinding {
    val container: View
    val recyclerView: RecyclerView
}
