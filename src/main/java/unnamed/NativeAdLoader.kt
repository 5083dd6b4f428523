package unnamed

import android.content.Context
import android.os.RemoteException

class NativeAdLoader {
    // Interface để xử lý callback khi quảng cáo được tải
    interface LoadCallback {
        fun onAdLoaded(nativeAd: z71)
        fun onAdFailed()
    }

    var nativeAd: z71? = null
    var adLoader: x1? = null

    /**
     * onAdLoaded runs for each ad delivered; nativeAd keeps only the latest.
     */
    fun loadNativeAd(context: Context, onLoadSuccess: LoadCallback) {
        val videoOptionsBuilder = rh2.a()
        videoOptionsBuilder.a = false
        val videoOptions = rh2(videoOptionsBuilder)

        val optionsBuilder = c81.a()
        optionsBuilder.d = videoOptions
        c81(optionsBuilder)

        lh1.i(context, "context cannot be null")
        val adLoaderImpl = b53(
            xd3.f.b,
            context,
            "ca-app-pub-0000000000000000/0000000000",
            t04()
        ).d(context, false) as yu3
        try {
            adLoaderImpl.H1(q34 { ad ->
                nativeAd = ad
                onLoadSuccess.onAdLoaded(ad)
            })
        } catch (e: RemoteException) {
            ya4.h("Failed to add google native ad listener", e)
        }
        val adListener = object : w1() {
            // Each b() callback sends a new request through adLoader, so loading repeats.
            override fun b() {
                val request = b2(b2.a())
                adLoader?.a(request)
            }

            override fun c(loadAdError: az0) {
                onLoadSuccess.onAdFailed()
            }
        }
        try {
            adLoaderImpl.Z0(rc6(adListener))
        } catch (e: RemoteException) {
            ya4.h("Failed to set AdListener.", e)
        }

        // If building fails, a fallback x1 is used, so adLoader is never null after this.
        adLoader =
            try {
                x1(context, adLoaderImpl.b(), kb7.a)
            } catch (e: RemoteException) {
                ya4.e("Failed to build AdLoader.", e)
                x1(context, oj5(yj5()), kb7.a)
            }
        val request = b2(b2.a())
        adLoader?.a(request)

    }

    companion object {
        /**
         * Never assigned in this class.
         */
        var instance: NativeAdLoader? = null
    }
}
