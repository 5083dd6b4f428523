/*
 * Keeps the APK list for a screen: on creation it empties the list and the current LiveData value,
 * then queues a DocumentLoadTask on its own single-thread executor.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dorvetor.filemanager.model.ApkDocItem
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.lifecycle.MutableLiveData

class ApkViewModel : BaseViewModel() {

    val apkList: ArrayList<ApkDocItem> = ArrayList()

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val items = MutableLiveData<ArrayList<ApkDocItem>>()
    val itemsLiveData: LiveData<ArrayList<ApkDocItem>> = items

    init {
        apkList.clear()
        itemsLiveData.value?.clear()
        executor.submit(DocumentLoadTask(this))
    }
}
