package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** The document list as its actions read it: a is the root, d the empty view. */
interface ApkBinding : ViewBinding {
    val a: View
    val d: View
}
