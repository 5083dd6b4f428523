/*
 * Each run hands the stored layout state to the wrapper's callback.
 */
package unnamed

class LayoutInfoDispatcher(
    val callbackOwner: WindowLayoutTracker.CallbackWrapper,
    val layoutInfo: ContentState
) : Runnable {
    override fun run() {
        callbackOwner.callback.accept(layoutInfo)
    }
}
