package unnamed

import com.dorvetor.filemanager.screen.secure.secureScreen.SafeActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Full-screen ad requested on entering the safe folder: shown as soon as it has loaded; a failed
 * load shows nothing.
 */
class InterstitialLoadListener(private val activity: SafeActivity) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        AdManager.interstitialAd = ad
        AdManager.isLoading = false
        ad.show(activity)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdManager.interstitialAd = null
        AdManager.isLoading = false
    }
}
