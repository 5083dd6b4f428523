/*
 * When clicks are allowed, shares the paths of the adapter's selected items, sending null paths as
 * empty strings. If 100 or more items are selected, it shows a limit message instead.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ShareSelectedAction(private val owner: SearchFragment) : () -> Unit {
    override fun invoke() {
        if (!owner.isClickAllowed()) return
        val list = arrayListOf<String>()
        owner.adapter?.getSelectedItems()?.forEach {
            list.add(it.path ?: "")
        }
        if (list.size < 100) {
            owner.context?.let { ctx -> UtilsApps.openMoreShare(ctx, list) }
        } else {
            Toast.makeText(owner.context, owner.getString(R.string.max_share), Toast.LENGTH_SHORT).show()
        }
    }
}
