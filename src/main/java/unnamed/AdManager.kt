package unnamed

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Holds the one loaded full-screen ad, shared by every screen that shows it, and who to tell
 * when it closes.
 */
object AdManager {
    var loadedAd: InterstitialAd? = null

    var adCloseListener: AdCloseCallback? = null

    /**
     * Cleared just before the loaded ad is shown.
     */
    var adShown = false

    interface AdCloseCallback {
        fun onAdClosed()
    }
}
