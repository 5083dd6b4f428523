/*
 * Shows a list of CleanHeader groups, each a row with a name, a total size, a three-state check
 * box, an expand arrow and a nested RecyclerView of child items. onCreateViewHolder inflates
 * item_clean and looks up its six child views by id. onBindViewHolder fills a row from
 * cleanItems[position], builds a new CleanAdapter2 for the children, and derives the size sum and
 * box image from that adapter's mListApp. Tapping the box sets every child's isSelected and calls
 * callBack. Tapping the header toggles the child list and stores the result in
 * CleanHeader.showChild, so a later bind restores it.
 */
package unnamed

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.CleanHeader
import com.dorvetor.filemanager.utils.UtilsApps
import androidx.viewbinding.ViewBindings

/**
 * callBack takes no arguments and runs on each tap of a row's check box, after the children's
 * selection flags have been changed.
 */
class CleanHeaderAdapter(val callBack: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position on every bind; this adapter sends no change notice of its own when the list
     * is replaced or edited.
     */
    var cleanItems = ArrayList<CleanHeader>()

    // Describe an item view and its place within the RecyclerView
    inner class CleanViewHolder(mBindingView: ItemCleanBinding) :
        RecyclerView.ViewHolder(mBindingView.root) {
        val binding = mBindingView
    }

    override fun getItemCount() = cleanItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns a CleanViewHolder, so this cast holds for every
        // holder this adapter creates.
        holder as CleanViewHolder

        val clean = cleanItems[position]

        // A new child adapter is built on every bind and given a CleanItemSelectAction that
        // receives this adapter and the row's holder.
        val cleanAdapter2 = CleanAdapter2(
            CleanItemSelectAction(
                adapter = this,
                holder = holder
            )
        )

        holder.apply {
            this.binding.cleanHeaderName.text = clean.cleanName
            // The child list is shown only when the header is marked open and has at least one
            // child; an open header with no children stays collapsed.
            if (clean.showChild && clean.listClean.size > 0) {
                binding.cleanRecyclerViewChild.visibility = View.VISIBLE
            } else {
                binding.cleanRecyclerViewChild.visibility = View.GONE
            }
            // The arrow exists only for headers with children, and it points up when the list
            // below is visible, following the choice just made.
            if (clean.listClean.size > 0) {
                this.binding.cleanExpand.visibility = View.VISIBLE
                if (binding.cleanRecyclerViewChild.visibility == View.VISIBLE) {
                    this.binding.cleanExpand.setImageResource(R.drawable.ic_up)
                } else {
                    this.binding.cleanExpand.setImageResource(R.drawable.ic_down)
                }
            } else this.binding.cleanExpand.visibility = View.GONE


            if (cleanAdapter2.mListApp.size == 0) {
                this.binding.cleanRecyclerViewChild.adapter = cleanAdapter2
                cleanAdapter2.updateList(clean.listClean)
            }

            var selectAll = 0
            var cleanTotal: Long = 0
            // Adds up the children's lengths and counts the selected ones; for example, lengths
            // 1000, 2000 and 500 give 3500, which getSizeFile turns into display text.
            cleanAdapter2.mListApp.forEach {
                cleanTotal += it.length
                if (it.isSelected) selectAll += 1
            }

            this.binding.cleanTotal.text = UtilsApps.getSizeFile(cleanTotal)

            if (cleanAdapter2.mListApp.size > 0) {
                Log.e("jdoe0407", selectAll.toString())
                // Three-state box: all selected shows ic_check_all, none shows ic_un_check,
                // anything in between shows ic_check_indeter, so 2 of 5 takes the else branch. The
                // size branch is tried first, and size is above zero here, so it never collides
                // with the 0 branch.
                when (selectAll) {
                    cleanAdapter2.mListApp.size -> {
                        this.binding.cleanCb.setImageResource(R.drawable.ic_check_all)
                    }
                    0 -> {
                        this.binding.cleanCb.setImageResource(R.drawable.ic_un_check)
                    }
                    else -> {
                        this.binding.cleanCb.setImageResource(R.drawable.ic_check_indeter)
                    }
                }
            } else {
                // A header with no children gets no box image at all.
                this.binding.cleanCb.setImageDrawable(null)
            }

            binding.cleanCb.setOnClickListener {
                // The children are counted at the tap. If every child is selected, the tap clears
                // all; otherwise it selects all. The box shows the new state, and callBack runs
                // before the child list redraws.
                when (cleanAdapter2.mListApp.count { it.isSelected }) {
                    cleanAdapter2.mListApp.size -> {
                        // unselectAll
                        cleanAdapter2.mListApp.forEach { item -> item.isSelected = false }
                        this.binding.cleanCb.setImageResource(R.drawable.ic_un_check)
                        callBack()
                        cleanAdapter2.notifyDataSetChanged()
                    }
                    else -> {
                        // selectAll
                        cleanAdapter2.mListApp.forEach { item -> item.isSelected = true }
                        this.binding.cleanCb.setImageResource(R.drawable.ic_check_all)
                        callBack()
                        cleanAdapter2.notifyDataSetChanged()
                    }
                }
            }

            binding.cleanClickHeader.setOnClickListener {
                // The arrow is made visible on every tap, even for a header whose child list is
                // empty.
                binding.cleanExpand.visibility = View.VISIBLE
                binding.cleanRecyclerViewChild.visibility =
                    if (binding.cleanRecyclerViewChild.isVisible) View.GONE else View.VISIBLE
                // Kept on the header, so the redraw after a row is ticked leaves it open.
                clean.showChild = binding.cleanRecyclerViewChild.isVisible
                val drawableId = if (binding.cleanRecyclerViewChild.isVisible) {
                    R.drawable.ic_up
                } else {
                    R.drawable.ic_down
                }
                this.binding.cleanExpand.setImageResource(drawableId)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflate and return the layout
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_clean, parent, false)
        // Look up every child view; remember the id of the first one that is missing
        var missingId = R.id.cleanCb
        val cleanCb = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.cleanCb)
        if (cleanCb != null) {
            missingId = R.id.cleanClickHeader
            val cleanClickHeader = ViewBindings.findChildViewById<ConstraintLayout>(v, R.id.cleanClickHeader)
            if (cleanClickHeader != null) {
                missingId = R.id.cleanExpand
                val cleanExpand = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.cleanExpand)
                if (cleanExpand != null) {
                    missingId = R.id.cleanHeaderName
                    val cleanHeaderName = ViewBindings.findChildViewById<TextView>(v, R.id.cleanHeaderName)
                    if (cleanHeaderName != null) {
                        missingId = R.id.cleanRecyclerViewChild
                        val cleanRecyclerViewChild = ViewBindings.findChildViewById<RecyclerView>(v, R.id.cleanRecyclerViewChild)
                        if (cleanRecyclerViewChild != null) {
                            missingId = R.id.cleanTotal
                            val cleanTotal = ViewBindings.findChildViewById<TextView>(v, R.id.cleanTotal)
                            if (cleanTotal != null) {
                                // The root is cast to ConstraintLayout, so a layout with a
                                // different root type throws ClassCastException here.
                                return CleanViewHolder(
                                    ItemCleanBinding(
                                        v as ConstraintLayout,
                                        cleanCb,
                                        cleanClickHeader,
                                        cleanExpand,
                                        cleanHeaderName,
                                        cleanRecyclerViewChild,
                                        cleanTotal
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds the id being looked
        // up; with cleanExpand absent, for example, the message gives R.id.cleanExpand by its full
        // resource name.
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }
}
