/*
 * Holds the installed-app list and the APK list as LiveData and starts loading both as soon as the
 * model is created. Each load runs on its own single-thread executor, so the two loads can run
 * side by side while tasks on one executor run one after another. The loaders get this model
 * itself.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.AppInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppViewModel : BaseViewModel() {
    val _appList: MutableLiveData<ArrayList<AppInfo>> = MutableLiveData()
    val appList: LiveData<ArrayList<AppInfo>> = _appList

    val _apkList: MutableLiveData<ArrayList<ApkDocItem>> = MutableLiveData()
    val apkList: LiveData<ArrayList<ApkDocItem>> = _apkList

    /**
     * Executors are not shut down anywhere in this class.
     */
    internal val appExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    internal val apkExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val app = MainApplication.instance

    init {
        // On a new instance both LiveData values are still null, so these clears do nothing.
        appList.value?.clear()
        apkList.value?.clear()
        appExecutor.submit(AppLoader(this, 0))
        apkExecutor.submit(ApkLoader(this))
    }
}
