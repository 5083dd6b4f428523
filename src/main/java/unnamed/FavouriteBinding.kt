package unnamed

import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The favourite files list as its listeners read it. */
interface FavouriteBinding : ViewBinding {
    val searchEditText: TextView
    val selectedCountText: TextView
}
