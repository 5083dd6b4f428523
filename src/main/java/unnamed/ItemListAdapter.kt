/*
 * Base RecyclerView adapter that keeps its rows in one list, inflates each row from the layout a
 * subclass supplies and passes every row's view and item to bindItem. Subclasses only provide
 * getLayoutId and bindItem, and updateItems swaps the contents.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

@Suppress("NAME_SHADOWING", "PropertyName", "MemberVisibilityCanBePrivate")
abstract class ItemListAdapter<T> : RecyclerView.Adapter<ItemListAdapter.ItemHolder>() {

    val items: ArrayList<T> by lazy { arrayListOf() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(getLayoutId(), parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindItem(holder.itemView, items[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Replaces everything and redraws every row; passing items itself empties it, because clear
     * runs before addAll copies from the same list.
     */
    open fun updateItems(listItem: ArrayList<T>) {
        items.clear()
        items.addAll(listItem)
        notifyDataSetChanged()
    }

    abstract fun bindItem(itemView: View, item: T)

    @LayoutRes
    abstract fun getLayoutId(): Int

    open class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
