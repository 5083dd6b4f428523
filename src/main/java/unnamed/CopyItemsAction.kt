/*
 * Starts copying the selected items for a caller that supplies a progress callback. It marks the
 * activity as processing and hides its base loading view. Then, inside UtilsApps.launchIO, it runs
 * CopyItemsCoroutine2 with the list and with the callback wrapped twice: once in
 * CurrentPathCallback, and once together with onDone in SelectCallbackLambda.
 */
package unnamed

import android.view.View
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.utils.UtilsApps

class CopyItemsAction(
    private val activity: BaseActivity<*>,
    private val listSelect: ArrayList<ItemCopy>,
    private val onDone: () -> Unit
) : ((Boolean, Int, String) -> Unit) -> Unit {
        override fun invoke(callback: (Boolean, Int, String) -> Unit) {
            activity.isProcessing = true
            activity.binding?.baseLoadingView?.visibility = View.GONE
            UtilsApps.launchIO {
                CopyItemsCoroutine2(
                    listSelect,
                    CurrentPathCallback(callback),
                    activity,
                    SelectCallbackLambda(callback, onDone)
                ).run()
            }
        }
    }
