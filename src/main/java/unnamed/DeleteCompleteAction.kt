package unnamed

import android.util.Log
import com.dorvetor.filemanager.model.ApkDocItem

/**
 * Callback invoked after files are deleted.
 *
 * Cleanup actions:
 * - Remove items from adapter's list
 * - Remove items from ViewModel's data source
 * - Exit selection mode
 * - Reset UI to normal view
 * - Show/hide the container based on remaining items
 * - Hide loading indicator
 * - Clear pending deletion flag
 *
 * @property fragment LargeFilesFragment instance
 * @property deletedItems List of ApkDocItem that were deleted
 */
class DeleteCompleteAction(
    private val fragment: LargeFilesFragment,
    private val deletedItems: List<ApkDocItem>
) : () -> Unit {

    /**
     * Both the adapter list and the view model list are pruned. Selection and view mode are reset
     * before the empty check. The deletion flag is cleared last.
     */
    override fun invoke() {
        // Remove deleted items from UI list
        fragment.adapter?.removeItems(deletedItems)

        // Remove deleted items from ViewModel's list
        fragment.mViewModel.removeItems(deletedItems)

        // Exit selection mode
        fragment.setBottomActionMode(false)

        // Reset UI to normal view mode
        fragment.setViewMode(BaseEditFragment.EditMode.NORMAL)

        // Check if list is now empty
        val isListEmpty = fragment.adapter?.items?.size == 0

        // Get current content binding
        val b = fragment.contentBinding as ContainerHolder?

        // Show/hide the container based on whether list is empty
        if (isListEmpty) {
            // A null adapter makes the empty check false, so the container is shown in that case.
            b?.container?.let { container ->
                ViewUtils.hide(container)
            }
        } else {
            b?.container?.let { container ->
                ViewUtils.show(container)
            }
        }

        // Hide loading indicator
        fragment.setLoadingVisible(false)

        // Clear pending deletion flag
        fragment.isPendingDelete = false

        Log.e("devtag0908", "DONE DELETE")
    }
}
