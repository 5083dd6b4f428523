/*
 * Receives a remote ad service connection, wraps the binder in a proxy, releases the previously
 * held ad, stores the proxy on the loader and reports it to the load callback.
 */
package unnamed

import android.os.RemoteException

class ServiceConnectionHandler(
    private val target: NativeAdData.ServiceConnectionTarget
) : RemoteCallbackBase() {
    override fun onServiceConnected(binder: RemoteCallbackStub?) {
        val serviceProxy = RemoteServiceProxy(binder)
        val holder = target as ConnectionHolder
        val loader = holder.loader as NativeAdLoader
        val callback = holder.callback as NativeAdLoader.LoadCallback

        // Release the previously loaded ad before replacing it
        val previousAd = loader.nativeAd
        if (previousAd != null) {
            try {
                (previousAd as RemoteServiceProxy).service.release()
            } catch (e: RemoteException) {
                // A failed release is only logged, so the new ad is still stored and delivered.
                Logs.e("", e)
            }
        }
        loader.nativeAd = serviceProxy
        callback.onAdLoaded(serviceProxy)
    }
}
