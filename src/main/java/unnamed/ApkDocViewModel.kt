/*
 * View model that holds a live map from Int keys to ApkDocItem lists, exposed read-only as docs,
 * plus a single-thread executor.
 */
package unnamed

import androidx.lifecycle.LiveData
import com.dorvetor.filemanager.model.ApkDocItem
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.lifecycle.MutableLiveData

class ApkDocViewModel: BaseViewModel() {
    /**
     * Internal so code in this module can post new maps, while observers use docs.
     */
    internal val docsMap = MutableLiveData<HashMap<Int, ArrayList<ApkDocItem>>>()
    val docs: LiveData<HashMap<Int, ArrayList<ApkDocItem>>> = docsMap
    /**
     * One thread, so submitted tasks run one at a time in order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
