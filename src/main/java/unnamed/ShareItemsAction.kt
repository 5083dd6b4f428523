/*
 * Shares the paths of the selected items through UtilsApps.openMoreShare, up to 100 paths, when
 * the fragment allows a click.
 */
package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ShareItemsAction(private val fragment: LargeFilesFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.isClickAllowed()) {
            val paths = arrayListOf<String>()
            fragment.adapter?.getSelectedItems()?.forEach {
                // Items past the 100th are not added; a toast is shown for each of them.
                if (paths.size < 100) {
                    paths.add(it.path ?: "")
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.max_share),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            fragment.context?.let { UtilsApps.openMoreShare(it, paths) }
        }
    }

}
