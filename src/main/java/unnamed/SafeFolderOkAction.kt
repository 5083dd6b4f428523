package unnamed

import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity

/**
 * Button of the "moved to safe folder" notice on the photo list: opens the safe folder's PIN
 * screen (create or login, depending on the stored PIN).
 */
class SafeFolderOkAction(private val fragment: PhotoListFragment) : () -> Unit {
    override fun invoke() {
        fragment.openPasswordScreen(
            fragment.imageActivity.viewModel.app?.managerModel?.safeFunction,
            fragment.activity as? ImageActivity
        )
    }
}
