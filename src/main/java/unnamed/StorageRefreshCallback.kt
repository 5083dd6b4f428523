package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment

class StorageRefreshCallback(private val storageFragment: StorageFragment) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // Only a true result refreshes; false leaves the storage screen as it is.
        if (result) {
            storageFragment.onRefresh()
        }
    }
}
