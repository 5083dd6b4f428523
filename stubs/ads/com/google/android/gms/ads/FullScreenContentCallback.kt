// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

/**
 * Events of a shown full-screen ad; none occur here, since no ad is ever shown.
 */
abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}
