package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The video list as its result dispatcher reads it. */
interface FragmentVideoListBinding : ViewBinding {
    val layoutEmpty: View
    val recyclerView: RecyclerView
}
