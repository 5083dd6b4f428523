/*
 * findChildView shows the second check box before returning view's child with id i.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox

object ViewUtils2 {


    @JvmStatic
    fun findChildView(checkBox: AppCompatCheckBox, s: String, appCompatCheckBox1: AppCompatCheckBox, view: View, i: Int): View? {
        ViewUtils.show(appCompatCheckBox1)
        return view.findViewById(i)
    }

    @JvmStatic
    fun concatWithIndex(s: String, i: Int): String {
        return "$s$i"
    }


}
