package unnamed

import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The view of HomeFragment's binding that CountTextObserver writes the count into.
 */
interface HomeBinding : ViewBinding {
    val countText: TextView
}
