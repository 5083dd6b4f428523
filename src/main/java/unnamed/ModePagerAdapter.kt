/*
 * Supplies a two-page pager whose pages depend on mode. Mode 0 gives all songs, then audio
 * folders; any other value gives the video list, then video albums. Every position other than 0
 * gets the second page.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ModePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val mode: Int
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        return when (mode){
            0 ->{
                if (position == 0) AllSongsFragment() else AudioFolderFragment()
            }
            else -> {
                if (position == 0) VideoListFragment() else VideoAlbumFragment()
            }
        }
    }
}
