/*
 * Holds the photo screen's LinearLayout root with its toolbar, tab strip and ViewPager2 pages.
 */
package unnamed

import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** View binding of `activity_photo.xml`. */
class ActivityPhotoBinding(
    private val rootView: LinearLayout,
    val tabs: TabLayout,
    val toolbar: Toolbar,
    val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Returns the root, typed as LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView
}
