// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

/**
 * Result of a full-screen ad load: here always [onAdFailedToLoad].
 */
abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
