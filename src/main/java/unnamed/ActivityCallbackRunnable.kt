/*
 * Runnable that asks the hosting MainActivity to cancel its tasks; kind 1 casts target to
 * HomeFragment, any other kind to RecentFilesFragment.
 */
package unnamed

import com.dorvetor.filemanager.screen.main.MainActivity

class ActivityCallbackRunnable(private val target: Any, private val kind: Int): Runnable {

    override fun run() {
        when (kind) {
            1 -> (target as HomeFragment).run {
                (activity as? MainActivity)?.cancelTasks()
            }
            else -> (target as RecentFilesFragment).run {
                // The recent-files branch cancels only while the fragment's content binding is
                // set.
                if ((contentBinding as FragmentRecentFilesBinding?) != null) {
                    (activity as? MainActivity)?.cancelTasks()
                }
            }
        }
    }
}
