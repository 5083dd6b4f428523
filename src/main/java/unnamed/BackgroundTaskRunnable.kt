/*
 * Runs one of three background jobs chosen by an integer, each casting the untyped target to the
 * class it needs, so a mismatched target throws ClassCastException. The save path writes the
 * manager model as JSON into shared preferences. The media path scans storage for files, SD card,
 * folders and hidden files, then posts the view model's filtered result.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.FilesUtils

/**
 * Dispatches on type: 1 saves the manager model, 2 reloads the copy sheet,
 * anything else loads the media list.
 */
class BackgroundTaskRunnable(private val target: Any?, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val o = target as MainApplication
                val editor = o.prefs?.edit()
                try {
                    // A Gson with a custom date format is tried first; if it throws, the catch
                    // writes the same key using a default Gson, so a save is still attempted.
                    val gson =
                        GsonBuilder().setDateFormat("EEE, dd MMM yyyy hh:mm:ss Z").create()
                    val json = gson.toJson(o.managerModel)
                    editor?.putString("com.dorvetor.filemanager", json)
                    editor?.apply()
                } catch (ex: Exception) {
                    val json = Gson().toJson(o.managerModel)
                    editor?.putString("com.dorvetor.filemanager", json)
                    editor?.apply()
                }
            }

            2 -> (target as CopyBottomSheet).loadFiles(path = target.currentPath)
            else -> {
                val viewModel = target as MediaListViewModel2
                // postValue is used so this can run off the main thread; nothing is posted when no
                // application context exists.
                MainApplication.instance?.applicationContext?.let { context ->
                    val item = FilesUtils.getAllFile(
                        context,
                        getIcon = true,
                        getSdCard = true,
                        getFolder = true,
                        getHidenFile = true
                    )
                    viewModel.docItemsData.postValue(
                        viewModel.excludeHidden(
                            item
                        )
                    )
                }
            }
        }
    }
}
