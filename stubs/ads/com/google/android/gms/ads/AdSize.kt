// Stand-in for the Google Mobile Ads SDK: no ad service is reached.
package com.google.android.gms.ads

import android.content.Context

/**
 * Width and height of a banner in dp.
 */
class AdSize(val width: Int, val height: Int) {

    companion object {
        @JvmField
        val INVALID = AdSize(0, 0)

        /**
         * Anchored adaptive banner size for the current orientation: the height follows the
         * width (728x90, 468x60 or 320x50 scaled), at most 15% of the screen height and 90, at
         * least 50; [INVALID] when the screen metrics are unavailable.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val metrics = (context.applicationContext ?: context).resources?.displayMetrics
                ?: return INVALID
            val screenHeight = Math.round(metrics.heightPixels / metrics.density)
            val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
            val widthBasedHeight = when {
                width > 655 -> Math.round(width / 728.0f * 90.0f)
                width > 632 -> 81
                width > 526 -> Math.round(width / 468.0f * 60.0f)
                width > 432 -> 68
                else -> Math.round(width / 320.0f * 50.0f)
            }
            return AdSize(width, Math.max(Math.min(widthBasedHeight, maxHeight), 50))
        }
    }
}
