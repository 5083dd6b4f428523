package unnamed

import androidx.lifecycle.Observer

/**
 * Posts the loaded photo list as is; the photo tab subscribes to the list itself.
 */
object MediaObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        EventBusProvider.getDefault().postSticky(value)
    }
}
