package unnamed

import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** A file list with search box and selection count, as its listeners read it. */
interface FavouriteBinding : ViewBinding {
    val searchEditText: TextView
    val selectedCountText: TextView
}
