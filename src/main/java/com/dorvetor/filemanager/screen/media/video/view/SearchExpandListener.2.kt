/*
 * Hides the given menu item while an action view expands and shows it again when it collapses,
 * returning true so both changes proceed.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.view.MenuItem

class SearchExpandListener2(private val menuItem: MenuItem) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        menuItem.isVisible = false
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        menuItem.isVisible = true
        return true
    }
}
