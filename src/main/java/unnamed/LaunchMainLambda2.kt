/*
 * When invoked, wraps the fragment in a VideoEmptyUpdater and passes it to UtilsApps.launchMain.
 */
package unnamed

import com.dorvetor.filemanager.utils.UtilsApps

class LaunchMainLambda2(
        private val owner: VideoListFragment,
    ) : () -> Unit {
        override fun invoke() {
            UtilsApps.launchMain(VideoEmptyUpdater(owner))
        }
    }
