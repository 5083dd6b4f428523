package unnamed

import com.dorvetor.filemanager.screen.storage.StorageFragment

class StorageRefreshCallback(private val storageFragment: StorageFragment) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        // True is Cancel: the extraction stops and the list shows what was written. A finish
        // (false) leaves the screen to the extraction's own refresh.
        if (result) {
            storageFragment.cancelTask()
            storageFragment.onRefresh()
        }
    }
}
