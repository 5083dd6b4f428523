/*
 * Runs the safe-folder screen. SafeActivity inflates a FrameLayout root, places SafeFolderFragment
 * in containerStorage, and then either shows the interstitial cached in AdManager or starts
 * loading one. AdManager holds shared state: the cached ad, the isAdClosed flag and the close
 * listener set here. A back press goes to the fragment first. The activity finishes with RESULT_OK
 * only once that fragment agrees, or at once when some other fragment or none is shown.
 */
package com.dorvetor.filemanager.screen.secure.secureScreen

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import java.util.Objects
import unnamed.ActivitySafeBinding
import unnamed.AdManager
import unnamed.FullAdLoadCallback
import unnamed.SafeFolderFragment
import unnamed.ViewUtils
import androidx.viewbinding.ViewBinding

class SafeActivity : BaseActivity<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_safe, null, false)
        // If inflation gave null, requireNonNull throws with the message "rootView". If the layout
        // root is not a FrameLayout, the cast below throws ClassCastException.
        Objects.requireNonNull(view, "rootView")
        val root = view as FrameLayout
        // root is passed twice: once as the binding root and once as the field that follows it.
        return ActivitySafeBinding(root, root)
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun initListeners() {
        showFragment(SafeFolderFragment::class.java, R.id.containerStorage)

        val adCloseListener = AdCloseListener()
        AdManager.adCloseListener = adCloseListener
        val interstitialAd = AdManager.interstitialAd
        if (interstitialAd != null) {
            AdManager.isAdClosed = false
            interstitialAd.show(this)
        } else {
            // No ad is cached yet, so request one
            val adRequest = AdRequest.Builder().build()
            // AdManager.interstitialAd stays null while the load runs, so another visit during
            // that time takes this branch again and requests a second ad.
            AdManager.interstitialAd = null
            InterstitialAd.load(this, getString(R.string.admob_full_ads), adRequest, FullAdLoadCallback(this))
        }
    }

    override fun onBackPressed() {
        val fragment = findFragmentById(R.id.containerStorage)
        if (fragment == null || fragment !is SafeFolderFragment) {
            setResult(Activity.RESULT_OK)
            superOnBackPressed()
            return
        }
        // The fragment decides what happens. A false state leaves the screen open, and a true one
        // finishes it with RESULT_OK.
        fragment.handleBackPress { state ->
            if (state) {
                setResult(Activity.RESULT_OK)
                superOnBackPressed()
            }
        }
    }

    /**
     * Gives the callback lambda a named route to the base back handling.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    override fun configureAdView(adView: AdView) {
        binding?.frameAdsBottom?.let { ViewUtils.clearViews(it) }
        binding?.frameAdsBottom?.addView(adView)
    }

    class AdCloseListener : AdManager.AdCloseCallback {
        // Nothing happens here when the ad is closed
        override fun onAdClosed() {
        }
    }
}
