package unnamed

import com.dorvetor.filemanager.model.ApkDocItem

class DeleteItemsAction(
    private val parentFragment: DocumentFragment,
    private val itemsToDelete: List<ApkDocItem>
) : () -> Unit {

    /**
     * adapter.removeItems also clears the remaining selections and ends selection mode.
     */
    override fun invoke() {
        // Xóa khỏi adapter
        parentFragment.adapter?.removeItems(itemsToDelete)

        // Xóa khỏi viewModel
        parentFragment.documentViewModel.removeItems(itemsToDelete)

        // Đặt lại UI về chế độ thường
        parentFragment.setListPadding(false)
        parentFragment.updateModeUi(BaseEditFragment.EditMode.NORMAL)

        // Cập nhật giao diện theo trạng thái list rỗng
        val isListEmpty = parentFragment.adapter?.items?.size == 0

        val contentBinding = parentFragment.contentBinding
        if (isListEmpty) {
            contentBinding?.emptyLayout?.let { ViewUtils.show(it) }
        } else {
            contentBinding?.emptyLayout?.let { ViewUtils.hide(it) }
        }

        parentFragment.pendingDelete = false
        parentFragment.setLoadingVisible(false)
    }
}
