/*
 * Holds the views of the apps screen: a header with back, title, search and mode icons; a search
 * box with delete and cancel; selection views with check-all; a tab row; and the pager. Its three
 * Groups let their member views be shown or hidden together. It serves as AppActivityBinding
 * through viewPager and also as ActivityAppBinding.
 */
package unnamed

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** View binding of `activity_app.xml`. */
class AppBinding(
    private val rootView: ConstraintLayout,
    val checkAll: AppCompatImageView,
    val groupChoose: Group,
    val groupHeader: Group,
    val groupSearch: Group,
    val header: ConstraintLayout,
    val headerMode: AppCompatImageView,
    val headerSearch: AppCompatImageView,
    val imgBack: AppCompatImageView,
    val imgCancel: AppCompatImageView,
    val imgCancelSearch: AppCompatImageView,
    val searchBox: AppCompatEditText,
    val searchDelete: AppCompatImageView,
    val tabLayout: TabLayout,
    val tvChoose: AppCompatTextView,
    val tvScreen: AppCompatTextView,
    override val viewPager: ViewPager2
) : AppActivityBinding, ActivityAppBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
