/*
 * Exposes a list of APK items to observers and, on construction, queues one task on the view
 * model's own single-thread executor.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as AppLiveData
import androidx.lifecycle.LiveData
import com.dorvetor.filemanager.model.ApkDocItem
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ApkListViewModel : BaseViewModel() {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val mutableApkList = AppLiveData<ArrayList<ApkDocItem>>().apply {
        value?.clear()
    }

    /**
     * Read-only view of the same holder; only code that can reach mutableApkList can post changes.
     */
    val apkList: LiveData<ArrayList<ApkDocItem>> = mutableApkList

    init {
        executor.submit(ActionRunnable2(this, 1))
    }

}
