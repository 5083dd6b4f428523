package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The junk clean screen as its insets listener reads it: topImage is the top block. */
interface CleanActivityBinding : ViewBinding {
    val topImage: View
}
