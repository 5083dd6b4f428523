/*
 * Runs after an app backup. It clears the list fragment's back-press state, reloads AppActivity
 * when that is the host, and can also show a snackbar naming the app.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.app.AppActivity

class BackupAppAction(private val fragment: AppListFragment, private val showDialog: Boolean, private val appName: String) : () -> Unit {
    override fun invoke() {
        fragment.handleBackPress { }

        if (fragment.activity is AppActivity) {
            (fragment.activity as AppActivity).clearAndReload()
        }
        if (showDialog) {
            // The snackbar reads "<backup_app string> <appName>" and is skipped when the binding
            // is null.
            val rootView = (fragment.contentBinding as AppListBinding?)?.root
            if (rootView != null) {
                val snackbar = SnackbarBuilder(rootView)
                snackbar.message = fragment.getString(R.string.backup_app) + " " + appName
                snackbar.show()
            }
        }
    }
}
