/*
 * Acts as a no-argument callback for an APK list. When clicks are allowed and exactly one item is
 * selected, it asks the owner for a home shortcut to that item. Either way it then hides the edit
 * bar, returns the AppActivity to normal mode and turns selection off.
 */
package unnamed

import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.screen.app.AppActivity
import kotlin.jvm.internal.Lambda

class ApkSelectAction(val owner: ApkListFragment) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (owner.isClickAllowed()) {
            val adapter = owner.adapter
            val selectedCount = adapter?.getSelectedItems()?.size
            // With zero or several selections no shortcut is made; a missing path, name or type is
            // passed as an empty string.
            if (selectedCount != null && selectedCount == 1) {
                val item = owner.adapter?.getSelectedItems()?.getOrNull(0)
                owner.createHomeShortcut(
                    false,
                    FileType.fileApk,
                    item?.path ?: "",
                    item?.name ?: "",
                    item?.mineType ?: ""
                )
            }
            owner.setEditBarVisible(false)
            (owner.activity as? AppActivity)?.switchMode(BaseEditFragment.EditMode.NORMAL)
            owner.adapter?.setSelectionMode(false)
        }
    }
}
