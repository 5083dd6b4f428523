package unnamed

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The views of SettingActivity's binding that ResultObserver fills from the settings.
 */
interface SettingBinding : ViewBinding {
    val checkHidden: CompoundButton
    val layoutHidden: View
    val tvLargeFile: TextView
}
