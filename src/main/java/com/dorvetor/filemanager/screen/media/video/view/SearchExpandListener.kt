/*
 * Hides the sort, layout and search menu items while the search view is expanded and restores them
 * on collapse. While search is open it also stops swiping on the activity's view pager and hides
 * its tabs.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.view.MenuItem
import unnamed.VideoBinding
import unnamed.hide
import unnamed.show

class SearchExpandListener(
    private val sortItem: MenuItem?,
    private val layoutItem: MenuItem?,
    private val searchItem: MenuItem?,
    private val activity: VideoActivity
) :
    MenuItem.OnActionExpandListener {

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        sortItem!!.isVisible = true
        layoutItem!!.isVisible = true
        searchItem!!.isVisible = true
        (activity.contentBinding as VideoBinding?)?.viewPager?.isUserInputEnabled = true
        (activity.contentBinding as VideoBinding?)?.tabs?.show()
        // Returning true lets the collapse go ahead; the expand callback below returns true for
        // the same reason.
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        sortItem!!.isVisible = false
        layoutItem!!.isVisible = false
        searchItem!!.isVisible = false
        (activity.contentBinding as VideoBinding?)?.viewPager?.isUserInputEnabled = false
        (activity.contentBinding as VideoBinding?)?.tabs?.hide()
        return true
    }
}
