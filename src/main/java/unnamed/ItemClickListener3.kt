/*
 * Click handler shared by two adapters, chosen by type, with owner, item and view cast from
 * untyped fields. Type 0 on an APK document adapter either reports the item to the callback or, in
 * selection mode, toggles its selection and reports the new count. Any other type marks a song as
 * current in a video playlist, tints its row, calls the playlist's click handler and refreshes all
 * rows.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.media.audio.model.SongModel

class ItemClickListener3(
    private val owner: Any,
    private val item: Any,
    private val view: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        when (type) {
            0 -> {
                val o = owner as ApkDocAdapter4
                val i = item as ApkDocItem
                val v = view as ApkDocAdapter4.ApkViewHolder
                // Position is read at click time through bindingAdapterPosition, not captured at
                // bind time, so it follows later inserts and removals.
                if (!o.selectionMode) {
                    // In normal mode, notify the listener with the clicked file
                    o.mCallback.onItemSelected(i, v.bindingAdapterPosition)
                } else {
                    // In selection mode, toggle the selection of the clicked item
                    o.displayItems[v.bindingAdapterPosition].isSelected = !o.displayItems[v.bindingAdapterPosition].isSelected
                    o.notifyItemChanged(v.bindingAdapterPosition) // Update the UI for the selected item
                    o.mCallback.onItemClicked(o.countSelected())
                }
            }

            else -> {
                val o = owner as PlaylistVideoItem
                val i = item as SongModel
                val v = view as View

                // x holds the clicked song's index; indexOf gives -1 if the song is not in items.
                o.x = o.items.indexOf(i)

                // The row is tinted at once; notifyDataSetChanged at the end then rebinds every
                // row from the adapter's state.
                v.findViewById<AppCompatTextView>(R.id.tv_name)
                    .setTextColor(ContextCompat.getColor(v.context, R.color.blue_core))
                v.findViewById<AppCompatTextView>(R.id.tv_duration)
                    .setTextColor(ContextCompat.getColor(v.context, R.color.blue_core))

                o.onItemVideoClick(i, o.items.indexOf(i))
                o.notifyDataSetChanged()
            }
        }
    }
}
