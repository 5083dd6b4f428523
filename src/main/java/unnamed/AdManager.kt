package unnamed

import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The interstitial ad loaded for the next full-screen slot, shared by the screens that show it,
 * and who hears when a shown ad closes.
 */
object AdManager {

    interface AdCloseCallback {
        fun onAdClosed()
    }

    /** The loaded ad not shown yet; null when none is loaded. */
    var interstitialAd: InterstitialAd? = null

    var adCloseListener: AdCloseCallback? = null

    /** Cleared when the loaded ad is shown; set again when it closes. */
    var isAdClosed = true

    /** Set while an ad request is out; cleared when it loads or fails. */
    var isLoading = false
}
