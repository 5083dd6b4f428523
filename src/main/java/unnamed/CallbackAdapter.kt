/*
 * Serves as both an activity-result callback and a window-insets listener for one captured owner.
 * Each callback casts target to the fragment type it expects, so an owner of the wrong type makes
 * the cast throw a ClassCastException.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Shared callback object; [target] is the captured owner.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {

    override fun onActivityResult(value: ActivityResult) {
        val fragment = target as AnalysisFragment
        val result = value as ActivityResult
        Log.d("AppLog", "result.resultCode = " + result.resultCode + " - Activity.RESULT_OK: -1")
        // RESULT_OK is -1, as the log line says. Any other code, cancel included, leaves the
        // analysis data unchanged, and a host that is not an AnalysisActivity makes the safe cast
        // skip the reload.
        if (result.resultCode == Activity.RESULT_OK) {
            (fragment.activity as? AnalysisActivity)?.reloadAnalysisData()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val fragment = target as StorageFragment
        val top = insets.getInsets(1).top
        (fragment.binding as FragmentStorageBinding?)?.recyclerView?.let {
            // The top value of inset type 1 becomes the list's top margin; a null binding skips
            // this step.
            with(UtilsApps) { it.setMarginTop(top) }
        }
        // Returning CONSUMED stops the insets from being dispatched further to child views.
        return WindowInsetsCompat.CONSUMED
    }
}
