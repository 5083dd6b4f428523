/*
 * Shows clean-up candidates as RecyclerView rows, each with an icon, name, optional install label,
 * size and check image. updateList replaces the rows and rebinds all of them. Each row's click
 * goes to a CleanClickListener built with this adapter, the holder and the item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.utils.UtilsApps

class CleanAdapter2(val callBack: (Int, Boolean) -> Unit) :
    RecyclerView.Adapter<CleanAdapter2.CleanChildHolder>() {
    /**
     * updateList refills this list object in place, so the reference stays the same.
     */
    var mListApp = arrayListOf<CleanInfo>()

    override fun getItemCount(): Int {
        return mListApp.size
    }

    override fun onBindViewHolder(holder: CleanChildHolder, position: Int) {
        val item = mListApp[position]
        // An icon stored on the item takes priority. Otherwise the drawable is chosen by
        // cleanType: folder for EMPTY_FOLDER, APK for APK_JUNK, generic for everything else.
        if (item.icon != null) {
            holder.mBindingView.cleanChildImg.setImageDrawable(item.icon)
        } else {
            item.apply {
                when {
                    cleanType == CleanInfo.CleanType.EMPTY_FOLDER -> {
                        holder.mBindingView.cleanChildImg.setImageResource(R.drawable.icon_folder_full)
                    }

                    cleanType == CleanInfo.CleanType.APK_JUNK -> {
                        holder.mBindingView.cleanChildImg.setImageResource(R.drawable.ic_thumb_apk)
                    }

                    else -> {
                        holder.mBindingView.cleanChildImg.setImageResource(R.drawable.ic_thumb_none)
                    }
                }
            }
        }

        holder.mBindingView.cleanChildName.text = item.fileName

        // A null install hides the label; true shows the install string and false the not-install
        // string.
        if (item.install != null) {
            holder.mBindingView.cleanChildInstall.visibility = View.VISIBLE
            if (item.install != null) {
                holder.mBindingView.cleanChildInstall.text =
                    if (item.install == true) holder.itemView.context.getString(R.string.install) else holder.itemView.context.getString(
                        R.string.not_install
                    )
            }
        } else {
            holder.mBindingView.cleanChildInstall.visibility = View.GONE
        }

        holder.mBindingView.cleanChildTotal.text = UtilsApps.getSizeFile(item.length)

        // Selection is shown by swapping the check image, not by a checkbox widget.
        when (item.isSelected) {
            true -> holder.mBindingView.cleanChildCb.setImageResource(R.drawable.ic_check_all)
            else -> holder.mBindingView.cleanChildCb.setImageResource(R.drawable.ic_un_check_disable)
        }

        holder.itemView.setOnClickListener(
            CleanClickListener(
                this@CleanAdapter2,
                holder,
                item,
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CleanChildHolder {
        val binding = ItemCleanChildBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_clean_child, parent, false)
        )
        return CleanChildHolder(binding)
    }

    /**
     * Clears the adapter's own list and copies the entries in, so the adapter keeps its own list
     * object while the items themselves are shared with newList.
     */
    fun updateList(newList: ArrayList<CleanInfo>) {
        mListApp.clear()
        mListApp.addAll(newList)
        notifyDataSetChanged()
    }

    inner class CleanChildHolder(val mBindingView: ItemCleanChildBinding) :
        RecyclerView.ViewHolder(mBindingView.root)
}
