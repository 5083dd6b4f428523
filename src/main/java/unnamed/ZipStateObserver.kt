package unnamed

import androidx.lifecycle.Observer

/**
 * Shows the loader on the archive list while the archives are being loaded.
 */
class ZipStateObserver(private val fragment: ZipFilesFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.setLoadingVisible(value as Boolean)
    }
}
