package unnamed

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/** The apps screen as its menu clicks read it. */
interface AppActivityBinding : ViewBinding {
    val viewPager: ViewPager2
}
