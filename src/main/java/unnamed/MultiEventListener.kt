/*
 * Routes several unrelated callbacks through one class, picking the branch from the event number
 * given at construction. As an activity-result callback, event 2 expects an AnalysisFragment,
 * event 3 an ApkListFragment, and any other value a FavouriteFilesFragment. Each branch refreshes
 * its screen only when the result code is RESULT_OK. As an insets listener, the target must be a
 * PhotoPreviewActivity. Pairing an event with the wrong target type fails at the cast with
 * ClassCastException.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.utils.UtilsApps

class MultiEventListener(
    private val target: Any, private val event: Int
) : ActivityResultCallback<Any?>, OnApplyWindowInsetsListener {

    override fun onActivityResult(result: Any?) {
        when (event) {
            2 -> {
                val fragment = target as AnalysisFragment
                val activityResult = result as ActivityResult
                // The log prints the raw result code next to RESULT_OK's value of -1 for
                // comparison.
                Log.d("app_debug", "result.resultCode = " + activityResult.resultCode + " - Activity.RESULT_OK: -1")
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val activity = fragment.activity
                    (activity as? com.dorvetor.filemanager.screen.analysis.AnalysisActivity)?.reloadAnalysisData()
                }
            }
            3 -> {
                val fragment = target as ApkListFragment
                val activityResult = result as ActivityResult
                Log.d("app_debug", "result.resultCode = " + activityResult.resultCode + " - Activity.RESULT_OK: -1")
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val activity = fragment.activity
                    (activity as? com.dorvetor.filemanager.screen.app.AppActivity)?.clearAndReload()
                }
            }
            else -> {
                // Every event number other than 2 and 3 lands here, so an unexpected number is
                // treated as the favourites screen.
                val fragment = target as FavouriteFilesFragment
                val activityResult = result as ActivityResult
                Log.d("app_debug", "result.resultCode = " + activityResult.resultCode + " - Activity.RESULT_OK: -1")
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    fragment.mViewmodel.loadFavourites()
                }
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val baseActivity: BaseActivity<*> = target as PhotoPreviewActivity
        // Without an inflated content binding the insets are consumed but the toolbar margin is
        // left unchanged.
        if (baseActivity.contentBinding != null) {
            // Only the status bar's top inset is used, pushing the toolbar below the status bar.
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val binding = baseActivity.contentBinding as PhotoPreviewBinding?
            if (binding != null) {
                binding.toolbar?.let { with(UtilsApps) { it.setMarginTop(top) } }
            }
        }
        // Consuming the system window insets keeps child views from applying the same inset a
        // second time.
        return insets.consumeSystemWindowInsets()
    }
}
