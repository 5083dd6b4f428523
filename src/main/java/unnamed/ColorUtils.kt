package unnamed

import android.content.res.ColorStateList
import androidx.core.graphics.ColorUtils as AndroidColorUtils

object ColorUtils {

    /** Text colours for a dialog button: [color], faded to 40% while the button is disabled. */
    @JvmStatic
    fun tint(color: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(AndroidColorUtils.setAlphaComponent(color, 102), color)
    )
}
