// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

class AdError(val code: Int, val message: String, val domain: String)
