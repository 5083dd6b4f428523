package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Storage analysis pages: position 0 is internal storage, any other the SD card. pageCount is 1
 * without an SD card and 2 with one.
 */
class AnalysisPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val pageCount: Int
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = pageCount
    override fun createFragment(position: Int): Fragment =
        if (position == 0) StorageAnalysisFragment() else SdCardAnalysisFragment()
}
