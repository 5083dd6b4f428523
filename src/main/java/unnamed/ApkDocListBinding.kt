package unnamed

import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The apk and document list as its menu clicks read it. */
interface ApkDocListBinding : ViewBinding {
    val selectedCountText: TextView
}
