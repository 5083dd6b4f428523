/*
 * Holds LiveData for APK items, document items, installed apps, a count, a position and a
 * selection. Each mutable holder is paired with a read-only LiveData view of the same object.
 * Loading runs on six single-thread executors: construction calls reloadApps, which replaces any
 * shut-down executor and queues one task on each, passing this view model to every task.
 * excludeHidden and excludeHiddenPaths filter lists against the application's hidden entries.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.AppInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import androidx.lifecycle.MutableLiveData

class MediaListViewModel2 : BaseViewModel() {
    val app: MainApplication? = MainApplication.instance

    val apkItemsData: MutableLiveData<ArrayList<ApkDocItem>> =
        MutableLiveData<ArrayList<ApkDocItem>>()

    @JvmField
    val apkItems: LiveData<ArrayList<ApkDocItem>> = apkItemsData

    val docItemsData: MutableLiveData<ArrayList<ApkDocItem>> =
        MutableLiveData<ArrayList<ApkDocItem>>()

    @JvmField
    val docItems: LiveData<ArrayList<ApkDocItem>> = docItemsData

    val appInfoData: MutableLiveData<ArrayList<AppInfo>> =
        MutableLiveData<ArrayList<AppInfo>>()

    @JvmField
    val appInfos: LiveData<ArrayList<AppInfo>> = appInfoData

    val countData: MutableLiveData<Int> = MutableLiveData<Int>()

    @JvmField
    val count: LiveData<Int> = countData

    val positionData: MutableLiveData<Int> = MutableLiveData<Int>()

    @JvmField
    val position: LiveData<Int> = positionData

    val selectionData: MutableLiveData<Int> = MutableLiveData<Int>()

    @JvmField
    val selection: LiveData<Int> = selectionData

    /**
     * Each kind of load has its own single-thread executor, so tasks of one kind run in order
     * while different kinds run side by side; they are vars so reloadApps can replace one that was
     * shut down.
     */
    var docExecutor: ExecutorService? = Executors.newSingleThreadExecutor()
    var appExecutor: ExecutorService? = Executors.newSingleThreadExecutor()
    var sortExecutor: ExecutorService? = Executors.newSingleThreadExecutor()
    var mediaExecutor: ExecutorService? = Executors.newSingleThreadExecutor()
    var folderExecutor: ExecutorService? = Executors.newSingleThreadExecutor()
    var hiddenExecutor: ExecutorService? = Executors.newSingleThreadExecutor()

    /**
     * MediaStore sort clauses: newest added first, title ascending, largest size first.
     */
    val sortOrders: Array<String> = arrayOf(
        MediaStore.MediaColumns.DATE_ADDED + " DESC", MediaStore.MediaColumns.TITLE,
        MediaStore.MediaColumns.SIZE + " DESC"
    )

    /**
     * This block must come after the executor properties, because Kotlin runs initializers in
     * declaration order; placed above them, reloadApps would see null executors and queue nothing.
     */
    init {
        reloadApps()
    }

    /**
     * Returns a new list in the same order and leaves the input unchanged. An item is kept when
     * its path contains no hidden entry's path. Items with a null path are kept, and so is every
     * item when the app, managerModel or hidden list is null.
     */
    fun excludeHidden(files: java.util.ArrayList<ApkDocItem>): java.util.ArrayList<ApkDocItem> {
        val results = ArrayList<ApkDocItem>()
        for (medium in files) {
            // find returns null when no hidden entry matches; e.g. a hidden /sdcard/Secret drops
            // /sdcard/Secret/a.apk, and a hidden entry with a null path never matches.
            if (app?.managerModel?.listHidden?.find { hidden ->
                    hidden.path?.let { medium.path?.contains(it) } == true
                } == null) {
                results.add(medium)
            }
        }
        return results
    }

    /**
     * Applies the same substring rule as excludeHidden, but to plain path strings.
     */
    fun excludeHiddenPaths(files: java.util.ArrayList<String>): java.util.ArrayList<String> {
        val results = java.util.ArrayList<String>()
        for (medium in files) {
            if (app?.managerModel?.listHidden?.find { hidden ->
                    hidden.path?.let { medium.contains(it) } == true
                } == null) {
                results.add(medium)
            }
        }
        return results
    }

    fun reloadApps() {
        // Clears the current app list in place; LiveData is not notified by this, so observers see
        // no change until a new value is set.
        appInfoData.value?.clear()
        appInfos.value?.clear()
        // Executors that were shut down are replaced before new work is queued
        if (appExecutor?.isShutdown == true) appExecutor = Executors.newSingleThreadExecutor()
        if (docExecutor?.isShutdown == true) docExecutor = Executors.newSingleThreadExecutor()
        if (folderExecutor?.isShutdown == true) folderExecutor = Executors.newSingleThreadExecutor()
        if (mediaExecutor?.isShutdown == true) mediaExecutor = Executors.newSingleThreadExecutor()
        if (hiddenExecutor?.isShutdown == true) hiddenExecutor = Executors.newSingleThreadExecutor()
        if (sortExecutor?.isShutdown == true) sortExecutor = Executors.newSingleThreadExecutor()

        // The tasks sit on separate executors, so they can finish in any order relative to one
        // another.
        docExecutor?.submit(TaskRunnable6(this, 4))
        appExecutor?.submit(BackgroundTaskRunnable(this, 3))
        sortExecutor?.submit(TaskRunner(this))
        val context: Context = MainApplication.appContext
        mediaExecutor?.submit(AppContextTaskRunnable(context, this))
        val mediaContext: Context = MainApplication.appContext
        hiddenExecutor?.submit(MediaTaskRunnable(mediaContext, this, 2))
        folderExecutor?.submit(TaskRunnable5(this, 2))
    }
}
