package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of the system delete request for the selected documents: once granted they leave the
 * list and the screen returns to normal mode; a refusal keeps everything as it was.
 */
class DocumentResultCallback(private val fragment: DocumentFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val deleted = fragment.adapter?.getSelectedItems() ?: return
        fragment.documentViewModel.removeItems(deleted)
        fragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)
        fragment.setListPadding(false)
        fragment.adapter?.setSelectionMode(false)
    }
}
