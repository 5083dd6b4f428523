/*
 * Holds the tabs, toolbar and pager passed in by whoever builds the binding; nothing is looked up
 * here.
 */
package unnamed

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * Binding of `activity_video.xml`: toolbar, tabs and the pages of VideoActivity.
 */
class VideoBinding(
    private val rootView: ConstraintLayout,
    val tabs: TabLayout,
    val toolbar: Toolbar,
    val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns the ConstraintLayout given to the constructor.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
