/*
 * Runnable that dispatches on type: 0 sends the splash activity to the main screen; any other
 * value casts the target to ApkListViewModel and posts the ZIP documents found by FilesUtils into
 * its mutable list.
 */
package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.splash.SplashActivity
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.FilesUtils

class ActionRunnable2(private val target: Any?, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as SplashActivity).gotoMainScreen()
            else -> {
                val viewModel = target as ApkListViewModel
                // Without an application instance or context nothing is posted and the list keeps
                // its old value.
                MainApplication.instance?.applicationContext?.let { safeContext ->
                    viewModel.mutableApkList.postValue(
                        FilesUtils.getDocumentFile(
                            safeContext,
                            DocumentType.ZIP,
                            false
                        )
                    )
                }
            }
        }
    }
}
