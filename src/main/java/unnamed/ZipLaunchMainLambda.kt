package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * After archives were moved to the safe folder: they leave the list, the screen returns to normal
 * mode and the safe folder notice is shown, whose button opens the safe folder.
 */
class ZipLaunchMainLambda(
    private val fragment: ZipFilesFragment,
    private val moved: ArrayList<ApkDocItem>
) : () -> Unit {
    override fun invoke() {
        fragment.adapter?.removeItems(moved)
        fragment.mViewModel.removeItems(moved)
        val binding = fragment.contentBinding as FragmentZipFilesBinding?
        if (fragment.adapter?.items?.size == 0) binding?.emptyView?.visible() else binding?.emptyView?.gone()
        fragment.setBottomPadding(false)
        fragment.applyMode(BaseEditFragment.EditMode.NORMAL)
        fragment.adapter?.setSelectionMode(false)
        val root = fragment.view ?: return
        DialogUtils.showDialogNotiSafe(
            root.context,
            fragment.getString(R.string.safe_folder),
            fragment.getString(R.string.safe_message),
            fragment.getString(R.string.safe_message_btn),
            ZipSafeFunctionLambda(fragment)
        )
    }
}
