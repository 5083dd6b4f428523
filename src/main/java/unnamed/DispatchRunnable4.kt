/*
 * Runs one of three actions on the object it holds, chosen by the type code. For 2 it builds a map
 * of document lists and posts it to the view model's docsMap. For 3 it refreshes the fragment's
 * empty view, and for any other code it moves the splash screen on. Each branch casts the target
 * to the class it needs, so a target that does not match its type code throws ClassCastException.
 */
package unnamed

import android.util.Log
import android.view.View
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.splash.SplashActivity
import com.dorvetor.filemanager.utils.FilesUtils
import com.dorvetor.filemanager.utils.UtilsApps

class DispatchRunnable4(
    private val target: Any,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                val apkDocMvpView = target as ApkDocViewModel
                val app = MainApplication.instance
                // With no application instance or no context, nothing is posted.
                if (app != null) {
                    val context = app.applicationContext
                    if (context != null) {
                        val sdCardPaths =
                            UtilsApps.getSdCardPaths(MainApplication.appContext, true)
                        // More than one storage path builds a map with keys 0, 1 and 2, and a null
                        // list counts as zero paths. Otherwise only key 0 is filled, with the full
                        // list.
                        if ((sdCardPaths?.size ?: 0) > 1) {
                            // The two calls differ only in the third flag, so listInternal and
                            // listAll come from the same query with that flag off and on.
                            val listInternal =
                                FilesUtils.getAllFile(context, true, false, true)
                            val listAll =
                                FilesUtils.getAllFile(context, true, true, true)
                            val hashMap = HashMap<Int, ArrayList<ApkDocItem>>()
                            if (listInternal.size > 0) {
                                hashMap[0] = listAll
                                hashMap[1] = listInternal

                                // Items of the full list whose path is not in the first list
                                val newArr =
                                    arrayListOf<ApkDocItem>()
                                listAll.forEach {
                                    // firstOrNull scans listInternal once for each item, so the
                                    // cost grows with the product of both sizes. Example: paths A,
                                    // B, C in listAll and A in listInternal give key 2 = [B, C].
                                    val isExisted =
                                        listInternal.firstOrNull { data -> data.path == it.path }
                                    if (isExisted == null) {
                                        newArr.add(it)
                                    }
                                }
                                hashMap[2] = newArr

                            } else {
                                hashMap[0] = listAll

                                val listSdCard =
                                    arrayListOf<ApkDocItem>()
                                val listOtg =
                                    arrayListOf<ApkDocItem>()
                                listAll.forEach {
                                    // An item goes to key 2 when its path contains the second
                                    // storage path. Items with a null path or any other path go to
                                    // key 1. Index 1 exists because the size was checked to be
                                    // above one.
                                    val checkSdCard = it.path?.contains(sdCardPaths!![1]) ?: false
                                    if (checkSdCard) listSdCard.add(it)
                                    else listOtg.add(it)
                                }
                                hashMap[1] = listOtg
                                hashMap[2] = listSdCard
                            }

                            val files = hashMap
                            Log.e("tagdev", "TOTAL item: ${files.size}")
                            // The loop reads keys 0 to size-1, which matches this map because its
                            // keys are always 0, 1 and 2.
                            for (i in 0 until files.size) {
                                Log.e("tagdev", "SIZE item $i: ${files[i]?.size}")
                            }

                            apkDocMvpView.docsMap.postValue(hashMap)
                        } else {
                            val list = FilesUtils.getAllFile(context, true, true, true)
                            val hashMap = HashMap<Int, ArrayList<ApkDocItem>>()
                            hashMap[0] = list
                            apkDocMvpView.docsMap.postValue(hashMap)
                        }
                    }
                }
            }
            3 -> {
                val fragment = target as AppListFragment
                fragment.updateEmptyView()
            }
            else -> {
                val activity = target as SplashActivity
                activity.gotoMainScreen()
            }
        }
    }
}
