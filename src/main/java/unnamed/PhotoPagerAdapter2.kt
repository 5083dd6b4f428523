/*
 * Supplies a ViewPager2 with two pages: position 0 shows the photo list, any other position the
 * photo albums.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PhotoPagerAdapter2(
    fm: FragmentManager,
    l: Lifecycle,
) : FragmentStateAdapter(fm, l) {
    override fun getItemCount(): Int {
        // Must match the positions createFragment handles.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) PhotoListFragment() else PhotoAlbumFragment()
    }
}
