// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

/**
 * Why a load failed; every load here ends with [NO_FILL].
 */
class LoadAdError(val code: Int, val message: String, val domain: String) {

    override fun toString(): String = "$domain $code: $message"

    companion object {
        const val NO_FILL = 3
        const val DOMAIN = "com.google.android.gms.ads"

        /**
         * Delivers a "no fill" error to [onFailed] on the main thread, as the SDK delivers its
         * load callbacks.
         */
        internal fun postNoFill(onFailed: (LoadAdError) -> Unit) {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                onFailed(LoadAdError(NO_FILL, "No ad config.", DOMAIN))
            }
        }
    }
}
