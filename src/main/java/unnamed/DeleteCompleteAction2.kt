/*
 * Finishes a delete on the document screen: removes the deleted items from both adapter and view
 * model, returns the screen to normal mode, hides loading and clears pendingDelete.
 */
package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem

class DeleteCompleteAction2(
    private val screen: DocumentFragment,
    private val items: List<ApkDocItem>
): ()->Unit  {

    override fun invoke() {
        screen.adapter?.removeItems(items)
        screen.documentViewModel.removeItems(items)
        screen.setListPadding(false)
        screen.updateModeUi(BaseEditFragment.EditMode.NORMAL)
        // The view is shown only when an adapter exists and its items are empty; a null adapter
        // hides it.
        if (screen.adapter != null && screen.adapter?.items
                ?.isEmpty() == true) (screen.contentBinding as ApkBinding?)?.d?.let { ViewUtils.show(it) }
        else (screen.contentBinding as ApkBinding?)?.d?.let { ViewUtils.hide(it) }
        screen.setLoadingVisible(false)
        screen.pendingDelete = false

        Log.e("devlog0908", "DONE DELETE")

    }
}
