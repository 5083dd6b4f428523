package unnamed

import android.widget.CompoundButton

/**
 * Told when a list item's check box changes, with the item it belongs to.
 */
interface OnItemCheckListener<T> {
    fun onItemChecked(button: CompoundButton?, isChecked: Boolean, item: T)
}
