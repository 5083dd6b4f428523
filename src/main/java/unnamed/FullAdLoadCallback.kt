package unnamed

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Keeps a loaded full-screen ad in AdManager, with AdLoadController loading the next one once it
 * is closed; a failed load leaves no ad.
 */
class FullAdLoadCallback(private val context: Context) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        ad.fullScreenContentCallback = AdLoadController(context.applicationContext ?: context)
        AdManager.interstitialAd = ad
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        AdManager.interstitialAd = null
    }
}
