package unnamed

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Result of loading the full-screen ad: a loaded ad is kept for the next show, and once it is
 * closed AdLoadController loads the next one; a failed load leaves no ad.
 */
class FullAdLoadCallback(private val context: Context) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        ad.fullScreenContentCallback = AdLoadController(context)
        AdManager.loadedAd = ad
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdManager.loadedAd = null
    }
}
