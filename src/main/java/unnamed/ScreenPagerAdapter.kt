/*
 * Supplies a two-page pager with the app list at position 0 and the APK list at every other
 * position. Each call builds a new fragment.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ScreenPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        val fragment = if (position == 0) {
            AppListFragment()
        } else {
            ApkListFragment()
        }
        return fragment
    }
}
