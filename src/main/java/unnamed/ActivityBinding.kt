package unnamed

import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The recent files list as the select-all click reads it. */
interface ActivityBinding : ViewBinding {
    val selectedText: TextView
}
