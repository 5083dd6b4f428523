package unnamed

import android.content.Context
import com.dorvetor.filemanager.R

class AdLoadController(private val appContext: Context) : mm2() {
    override fun o() {
        AdManager.adCloseListener?.onAdClosed()
        val adRequest = b2(b2.a())
        // The stored ad is cleared before a new request is sent with the admob_full_ads id.
        AdManager.loadedAd = null
        zq0.a(appContext, "${appContext.getString(R.string.admob_full_ads)}", adRequest, FullAdLoadCallback(appContext))
    }

    override fun p(adError: u1) {
        AdManager.adCloseListener?.onAdClosed()
    }
}
