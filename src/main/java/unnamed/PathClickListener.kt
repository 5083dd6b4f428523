/*
 * Click listener that rebuilds the path up to the clicked segment and passes it to the adapter's
 * callback.
 */
package unnamed

import android.view.View

class PathClickListener(
    private val holder: PathListAdapter.PathViewHolder,
    private val adapter: PathListAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        var path = ""
        val holderIndex = holder.bindingAdapterPosition
        if (holderIndex >= 0) {
            // Each segment from 0 to the position is followed by a slash; segments a, b, c clicked
            // at 1 give a/b/.
            for (i in 0..holderIndex) {
                path += adapter.pathList
                    .get(i) + "/"
            }
        }
        adapter.callback.invoke(path)
    }
}
