package unnamed

import android.view.View
import android.widget.RadioButton
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ScreenMode.ModeSort

/**
 * The sort dialog's [view] and the order chosen in it so far. A [ModeSort] is a field (name,
 * date, size) times a direction (ascending, descending), in that order.
 */
class DialogHolder(val view: View, var sortMode: ModeSort) {

    init {
        refresh()
    }

    /** Sorts by [field] (0 name, 1 date, 2 size), keeping the direction. */
    fun selectField(field: Int) = select(field, sortMode.ordinal % 2 == 1)

    fun selectOrder(descending: Boolean) = select(sortMode.ordinal / 2, descending)

    private fun select(field: Int, descending: Boolean) {
        sortMode = ModeSort.values()[field * 2 + if (descending) 1 else 0]
        refresh()
    }

    private fun refresh() {
        val field = sortMode.ordinal / 2
        val descending = sortMode.ordinal % 2 == 1
        view.findViewById<RadioButton>(R.id.sortNameCb).isChecked = field == 0
        view.findViewById<RadioButton>(R.id.sortDateCb).isChecked = field == 1
        view.findViewById<RadioButton>(R.id.sortSizeCb).isChecked = field == 2
        view.findViewById<RadioButton>(R.id.orderAscCb).isChecked = !descending
        view.findViewById<RadioButton>(R.id.orderDecCb).isChecked = descending
    }
}
