/*
 * Leaves edit mode, appends each selected adapter item to the shared items list, then turns
 * selection mode off.
 */
package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class ReloadDocsAction(
    private val fragment: ZipFilesFragment,
    private val items: ArrayList<ApkDocItem>
) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            setBottomPadding(false)
            applyMode(BaseEditFragment.EditMode.NORMAL)

            // The selection is read before selection mode is switched off below.
            adapter?.let {
                val list = it.getSelectedItems()
                list.forEach { item ->
                    items.add(item)
                }
            }

            adapter?.setSelectionMode(false)
        }
    }
}
