package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The audio list as its result dispatcher reads it. */
interface FragmentAudioListBinding : ViewBinding {
    val layoutEmpty: View
    val recyclerView: RecyclerView
}
