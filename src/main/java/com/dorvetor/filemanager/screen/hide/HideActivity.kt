/*
 * Shows HiddenFilesFragment in containerHide, places the ad view in the bottom frame, and passes
 * back presses to that fragment.
 */
package com.dorvetor.filemanager.screen.hide

import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.ActivityHideBinding
import unnamed.HiddenFilesFragment
import unnamed.ScreenBinding
import unnamed.ViewUtils

class HideActivity : BaseActivity<ScreenBinding>() {

    override fun createBinding(): ScreenBinding {
        // Inflated without a parent and passed as both binding arguments.
        val content = layoutInflater.inflate(R.layout.activity_hide, null, false) as FrameLayout
        return ActivityHideBinding(content, content)
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    override fun initListeners() {
        showFragment(HiddenFilesFragment::class.java, R.id.containerHide)
    }

    override fun configureAdView(adView: AdView) {
        // Existing children are cleared before adding, so repeated calls leave one ad view; a null
        // binding or frame skips both steps.
        binding?.frameAdsBottom?.let { ViewUtils.clearViews(it) }
        binding?.frameAdsBottom?.addView(adView)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val id = R.id.containerHide
        // An empty container closes the activity, and the fragment closes it only when its
        // callback gets true. Any other fragment type matches no branch and back is ignored.
        when (val current = findFragmentById(id)) {
            is HiddenFilesFragment -> {
                current.handleBackPress {
                    if (it) super.onBackPressed()
                }
            }

            null -> {
                super.onBackPressed()
            }
        }
    }
}
