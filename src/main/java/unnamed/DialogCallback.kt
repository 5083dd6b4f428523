package unnamed

import com.dorvetor.filemanager.model.ItemCopy

/** What the existing-file dialog shows and asks while its buttons answer one conflict after another. */
interface DialogCallback {
    /** True while the dialog's "apply to all" box is ticked. */
    fun isApplyAll(): Boolean

    /** Names [item] as the conflict now asked about. */
    fun showConflict(item: ItemCopy)
}
