/*
 * Holds the favourite screen's root FrameLayout and its containerFavourite frame, as a
 * ScreenBinding.
 */
package unnamed

import android.widget.FrameLayout

/** View binding of `activity_favourite.xml`. */
class ActivityFavouriteBinding(
    private val rootView: FrameLayout,
    val containerFavourite: FrameLayout
) : ScreenBinding {
    override fun getRoot(): FrameLayout = rootView
}
