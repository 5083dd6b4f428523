// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

/**
 * Events of a banner or native ad load.
 */
abstract class AdListener {
    open fun onAdClosed() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
