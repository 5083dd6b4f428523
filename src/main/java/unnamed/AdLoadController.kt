/*
 * Full-screen ad callback that notifies AdManager.adCloseListener when an interstitial closes or
 * fails to show. After a dismissal it clears AdManager.interstitialAd and loads the next ad with
 * FullAdLoadCallback.
 */
package unnamed

import android.content.Context
import com.dorvetor.filemanager.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdLoadController(private val appContext: Context) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AdManager.adCloseListener?.onAdClosed()
        val adRequest = AdRequest.Builder().build()
        AdManager.interstitialAd = null
        InterstitialAd.load(appContext, "${appContext.getString(R.string.admob_full_ads)}", adRequest, FullAdLoadCallback(appContext))
    }

    /**
     * A show failure only notifies the listener; no new load starts here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        AdManager.adCloseListener?.onAdClosed()
    }
}
