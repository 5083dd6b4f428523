package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.model.CleanInfo

/**
 * Tap on a junk row: flips whether the row is selected for cleaning.
 */
class CleanClickListener(
    private val adapter: CleanAdapter2,
    private val holder: RecyclerView.ViewHolder,
    private val item: CleanInfo
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            adapter.callBack(position, !item.isSelected)
        }
    }
}
