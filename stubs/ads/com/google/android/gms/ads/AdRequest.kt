// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

/**
 * An ad request; it carries nothing, since no request ever leaves the device.
 */
class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
