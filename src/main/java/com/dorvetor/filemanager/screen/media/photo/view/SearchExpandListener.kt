/*
 * Switches the toolbar between its normal and search states as the search action opens and closes.
 * On expand it hides the sort, layout and search items, hides the tabs and stops pager swiping,
 * and on collapse it undoes each of these. Both callbacks return true, so the expand or collapse
 * goes ahead.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import android.view.MenuItem
import unnamed.ActivityPhotoBinding
import unnamed.ViewUtils

class SearchExpandListener(
    private val sortItem: MenuItem?,
    private val layoutItem: MenuItem?,
    private val searchItem: MenuItem?,
    private val activity: ImageActivity
) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        sortItem?.isVisible = true
        layoutItem?.isVisible = true
        searchItem?.isVisible = true
        // Here the tabs are fully shown or hidden, while ImageActivity.setTabsEnabled only enables
        // or disables them as the query text changes.
        activity.let {
            (it.contentBinding as? ActivityPhotoBinding)?.viewPager?.isUserInputEnabled = true
            (it.contentBinding as? ActivityPhotoBinding)?.tabs?.let { tabs -> ViewUtils.show(tabs) }
        }
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        sortItem?.isVisible = false
        layoutItem?.isVisible = false
        searchItem?.isVisible = false
        // Swiping stays off for as long as search is open, so the searched page cannot be swiped
        // away.
        activity.let {
            (it.contentBinding as? ActivityPhotoBinding)?.viewPager?.isUserInputEnabled = false
            (it.contentBinding as? ActivityPhotoBinding)?.tabs?.let { tabs -> ViewUtils.hide(tabs) }
        }
        return true
    }

}
