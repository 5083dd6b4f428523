/*
 * Implements AdManager's ad-closed callback; closing an ad triggers no further action here.
 */
package unnamed

class AdCloseListener : AdManager.AdCloseCallback {

    override fun onAdClosed() {
    }
}
