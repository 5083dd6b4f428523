/*
 * Shows FavouriteFilesFragment in containerFavourite and lets it decide whether back closes the
 * screen.
 */
package com.dorvetor.filemanager.screen.favourite

import android.widget.FrameLayout
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.ActivityFavouriteBinding
import unnamed.FavouriteFilesFragment
import unnamed.ScreenBinding

class FavouriteActivity : BaseActivity<ScreenBinding>() {

    override fun createBinding(): ScreenBinding {
        // Inflated without a parent; the same FrameLayout fills both binding arguments.
        val content = layoutInflater.inflate(R.layout.activity_favourite, null, false) as FrameLayout
        return ActivityFavouriteBinding(content, content)
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun initListeners() {
        showFragment(FavouriteFilesFragment::class.java, R.id.containerFavourite)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val id = R.id.containerFavourite
        // An empty container closes the activity; the fragment closes it only when it reports
        // true. Any other fragment type matches no branch, so back does nothing.
        when (val current = findFragmentById(id)) {
            null -> super.onBackPressed()
            is FavouriteFilesFragment -> {
                current.handleBack {
                    if (it) super.onBackPressed()
                }
            }
        }
    }
}
