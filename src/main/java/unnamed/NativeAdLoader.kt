/*
 * Requests one native ad for a fixed ad unit, stores each ad that arrives in nativeAd and hands it
 * to the caller's LoadCallback. The built AdLoader is kept in adLoader so the listener can reuse
 * it to request again after an ad closes. A failed load, including one of those repeat requests,
 * is reported through onAdFailed on the same callback.
 */
package unnamed

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeAdLoader {
    // Interface để xử lý callback khi quảng cáo được tải
    interface LoadCallback {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onAdFailed()
    }

    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null

    fun loadNativeAd(context: Context, onLoadSuccess: LoadCallback) {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        val builder = AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
        // Each delivered ad replaces the previous nativeAd reference before the callback runs.
        builder.forNativeAd { ad ->
            nativeAd = ad
            onLoadSuccess.onAdLoaded(ad)
        }
        val adListener = object : AdListener() {
            // Each onAdClosed callback sends a new request through adLoader, so loading repeats.
            override fun onAdClosed() {
                val request = AdRequest.Builder().build()
                adLoader?.loadAd(request)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                onLoadSuccess.onAdFailed()
            }
        }
        builder.withAdListener(adListener)

        // adLoader is assigned before the first request because onAdClosed reads this field when
        // it fires.
        adLoader = builder.build()
        val request = AdRequest.Builder().build()
        adLoader?.loadAd(request)

    }

    companion object {
        var instance: NativeAdLoader? = null
    }
}
