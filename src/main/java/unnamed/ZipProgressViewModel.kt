package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Progress state of the archives screen; activityClosed turns true when the screen goes away,
 * so running work can stop.
 */
class ZipProgressViewModel : BaseViewModel() {
    val activityClosed = MutableLiveData(false)
}
