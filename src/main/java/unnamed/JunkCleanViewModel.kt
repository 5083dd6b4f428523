/*
 * Builds lists of CleanInfo entries for three junk categories (ad, other and system) by checking
 * fixed file paths under Constant.dataPath. Each file found becomes one entry holding its name,
 * path and byte length. Each category is exposed as read-only LiveData backed by a public mutable
 * holder. Construction submits one runnable per category to that category's own executor, passing
 * this view model. The scan methods only return new lists and post nothing themselves, and two
 * helpers total the byte lengths of found entries.
 */
package unnamed

import androidx.lifecycle.MutableLiveData as StateLiveData
import androidx.lifecycle.LiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.CleanHeader
import com.dorvetor.filemanager.model.CleanInfo
import com.dorvetor.filemanager.utils.Constant
import java.io.File
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class JunkCleanViewModel: BaseViewModel() {
    val mutableAdJunk = StateLiveData<ArrayList<CleanInfo>>()
    val adJunk: LiveData<ArrayList<CleanInfo>> = mutableAdJunk

    val mutableOtherJunk = StateLiveData<ArrayList<CleanInfo>>()
    val otherJunk: LiveData<ArrayList<CleanInfo>> = mutableOtherJunk

    val mutableSystemJunk = StateLiveData<ArrayList<CleanInfo>>()
    val systemJunk: LiveData<ArrayList<CleanInfo>> = mutableSystemJunk

    /**
     * Each category has its own single-thread executor, so tasks within one category run in
     * submission order while the three categories can run at the same time.
     */
    val adExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val otherExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val systemExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    val app: MainApplication? = MainApplication.instance

    @Volatile
    var isScanning: Boolean = false
    var random: Random


    // Init
    init {
        // The holders were created with no initial value, so value is null here and each clear()
        // is skipped by the safe call.
        adJunk.value?.clear()
        otherJunk.value?.clear()
        systemJunk.value?.clear()
        adExecutor.submit(DispatchRunnable2(this, 3))
        otherExecutor.submit(TaskRunnable(this, 3))
        systemExecutor.submit(MultiTaskRunnable(this, 2))
        random = Random()
    }

    // Scan Ad Junk
    fun scanAdJunk(): ArrayList<CleanInfo> {
        val cleanInfoList = ArrayList<CleanInfo>()
        val ads1 = File(Constant.dataPath + Constant.fileJunkAds1)
        val ads2 = File(Constant.dataPath + Constant.fileJunkAds2)

        // A missing file is skipped, so the result holds zero, one or two entries; with only ads2
        // present, it is a one-element list carrying ads2's length.
        if (ads1.exists()) {
            cleanInfoList.add(CleanInfo(ads1.name, ads1.path, ads1.length(), CleanInfo.CleanType.AD_JUNK, null, null, true))
        }
        if (ads2.exists()) {
            cleanInfoList.add(CleanInfo(ads2.name, ads2.path, ads2.length(), CleanInfo.CleanType.AD_JUNK, null, null, true))
        }

        return cleanInfoList
    }

    // Scan Other Junk
    fun scanOtherJunk(): ArrayList<CleanInfo> {
        val cleanInfoList = ArrayList<CleanInfo>()

        val other = File(Constant.dataPath + Constant.fileJunkOther)

        if (other.exists()) {
            cleanInfoList.add(CleanInfo(other.name, other.path, other.length(), CleanInfo.CleanType.OTHER_JUNK, null, null, true))
        }

        return cleanInfoList

    }

    // Scan System Junk
    fun scanSystemJunk(): ArrayList<CleanInfo> {
        val cleanInfoList = ArrayList<CleanInfo>()
        val system = File(Constant.dataPath + Constant.fileJunkSystem)

        if (system.exists()) {
            cleanInfoList.add(CleanInfo(system.name, system.path, system.length(), CleanInfo.CleanType.SYSTEM_JUNK, null, null, true))
        }

        return cleanInfoList
    }

    fun sumHeaderLength(data: ArrayList<CleanHeader>): Long {
        var size = 0L
        // Adds the length of every CleanInfo in every header's listClean; no headers, or headers
        // with empty lists, give 0.
        data.forEach { header ->  header.listClean.forEach { size += it.length } }
        return size
    }

    fun sumInfoLength(list: ArrayList<CleanInfo>): Long {
        var size = 0L
        // Sums into a Long, so lengths 1024 and 2048 give 3072, and an empty list gives 0.
        list.forEach { size += it.length }
        return size
    }
}
