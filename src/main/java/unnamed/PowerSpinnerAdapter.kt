/*
 * RecyclerView adapter that shows each spinner entry as a text row styled from the owning
 * PowerSpinnerView, and tracks the selected entry. Row clicks go to a SpinnerItemClickListener
 * built from the holder and this adapter. notifyItemSelected updates the index, the spinner's text
 * and saved preference, then tells the listener the old and new entries. setItems resets the
 * selection, so indices passed later refer to the new list.
 */
package unnamed

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.powerspinner.PowerSpinnerView

internal class PowerSpinnerAdapter(private val spinnerView: PowerSpinnerView) :
    RecyclerView.Adapter<PowerSpinnerAdapter.SpinnerItemHolder>(), SpinnerAdapterInterface<CharSequence> {

    /**
     * Starts from the spinner's index at creation; -1 means no selection, as setItems and
     * notifyItemSelected treat it.
     */
    internal var selectedIndex = spinnerView.selectedIndex

    private var changeListener: SpinnerSelectionListener<CharSequence>? = null

    internal var items: ArrayList<CharSequence> = arrayListOf()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SpinnerItemHolder {
        // Inflation throws on a null root, and the root is then cast directly, so the layout's
        // root must be an AppCompatTextView.
        val view = LayoutInflater.from(parent.context)
            .inflate(SpinnerLayouts.powerspinner_item_default_power, parent, false)
            ?: throw NullPointerException("rootView")
        val textView = view as AppCompatTextView
        // The same text view serves as both binding root and item text.
        val holder = SpinnerItemHolder(SpinnerItemBinding(textView, textView))
        textView.setOnClickListener(SpinnerItemClickListener(holder, this, 1))
        return holder
    }

    @Suppress("NAME_SHADOWING")
    override fun onBindViewHolder(holder: SpinnerItemHolder, i: Int) {
        val item = items[i]

        spinnerView.run {
            holder.binding.itemText.apply {
                text = item
                typeface = spinnerView.typeface
                gravity = spinnerView.gravity
                setTextSize(TypedValue.COMPLEX_UNIT_PX, spinnerView.textSize)
                setTextColor(spinnerView.currentTextColor)
            }

            // Inside run, these are the spinner view's own paddings, copied onto each row.
            holder.binding.root.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

            // Int.MIN_VALUE marks an unset item height; the row then keeps its inflated height.
            if (spinnerView.spinnerItemHeight != Int.MIN_VALUE) {
                holder.binding.root.height = spinnerView.spinnerItemHeight
            }
        }
    }

    override fun setItems(itemList: List<CharSequence>) {
        items.clear()
        items.addAll(itemList)
        // Old indices mean nothing for the new list, so the selection resets to none.
        selectedIndex = -1
        notifyDataSetChanged()
    }

    override fun setOnItemSelectedListener(listener: SpinnerSelectionListener<CharSequence>) {
        this.changeListener = listener
    }

    override fun notifyItemSelected(index: Int) {
        // -1 is ignored, so no state changes and no listener fires.
        if (index == -1) return

        // hold the previous index and update current index
        val oldIndex = this.selectedIndex
        this.selectedIndex = index

        // update the text of spinnerView
        spinnerView.run {
            val item = items[index]
            w = index
            if (!C) text = item
            if (T) y()
            // persist the selected index when a preference name is set
            val preferenceName = a0
            if (!preferenceName.isNullOrEmpty()) {
                SpinnerPersistence.getInstance(context)
                // Key is "INDEX" followed by the preference name, for example "INDEXsort" for the
                // name "sort".
                SpinnerPersistence.sharedPreferenceManager.edit().putInt("INDEX$preferenceName", w).apply()
            }
        }

        // notify the related listeners
        changeListener?.run {
            // With no earlier selection the old item is null; the listener must be a
            // SpinnerBlockListener, as it is cast before use.
            val oldItem = if (oldIndex == -1) null else this@PowerSpinnerAdapter.items[oldIndex]
            (this as SpinnerBlockListener).block.invoke(oldIndex, oldItem, index, items[index])
        }
    }

    class SpinnerItemHolder(val binding: SpinnerItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
