package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.DialogUtils

/**
 * After songs were moved to the safe folder: the songs are loaded again so the moved ones drop
 * out, and the safe folder notice is shown, whose button opens the safe folder.
 */
class MainActivityIntent(private val fragment: AllSongsFragment) : () -> Unit {
    override fun invoke() {
        val audioActivity = fragment.mAudioActivity
        audioActivity.viewModel.reloadAudio()
        val root = fragment.contentBinding?.container ?: return
        DialogUtils.showDialogNotiSafe(
            root.context,
            fragment.getString(R.string.safe_folder),
            fragment.getString(R.string.safe_message),
            fragment.getString(R.string.safe_message_btn)
        ) {
            fragment.openPasswordScreen(audioActivity.viewModel.app?.managerModel?.safeFunction, audioActivity)
        }
    }
}
