package unnamed

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/** The apps screen as its tasks read it. */
interface ActivityAppBinding : ViewBinding {
    val viewPager: ViewPager2
}
