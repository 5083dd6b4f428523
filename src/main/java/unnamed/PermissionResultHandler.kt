package unnamed

import com.dorvetor.filemanager.screen.main.MainActivity

/**
 * Loads the recent files once the result is positive.
 */
class PermissionResultHandler(
    private val `$outerInstance`: RecentFilesFragment
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        // A denied result does nothing: no load and no message.
        if (granted) {
            (`$outerInstance`.activity as? MainActivity)?.cancelTasks()
        }
    }
}
