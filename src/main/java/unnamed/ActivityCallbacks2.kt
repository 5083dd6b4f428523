/*
 * Routes three unrelated callbacks (an activity result, window insets and a dialog error) through
 * one class that holds an untyped `self`. Each callback casts `self` to the type it needs:
 * ZipFilesFragment, CleanActivity or BaseActivity. So an instance must only be registered for the
 * callback that matches what it was built with.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.zip.ZipActivity
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * If `self` is not the type a callback expects, the cast in that callback throws a
 * ClassCastException.
 */
class ActivityCallbacks2(
    val self: Any
): CustomDialog.ErrorListener, OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(activityResult: ActivityResult) {
        val self = this.`self` as ZipFilesFragment
        val result = activityResult as ActivityResult
        Log.e(
            "dev_log",
            "result.resultCode = ${result.resultCode} - Activity.RESULT_OK: ${Activity.RESULT_OK}"
        )
        // Only RESULT_OK resets the analysis. If the fragment's activity is null or not a
        // ZipActivity, the as? cast yields null and nothing happens.
        if (result.resultCode == Activity.RESULT_OK) {
            (self.activity as? ZipActivity)?.resetAnalysis()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val self = this.`self` as CleanActivity
        // When there is no binding, the insets are still consumed but no margin is changed.
        val binding = self.contentBinding as CleanActivityBinding?

        if (binding != null) {
            // The top edge of the insets of type 1 becomes the top margin of topImage, if that
            // view exists.
            val statusBarHeight = insets.getInsets(1).top

            binding.topImage?.let { statusBar ->
                with(UtilsApps) { statusBar.setMarginTop(statusBarHeight) }
            }
        }

        // Returning CONSUMED stops these insets from being dispatched further down the view tree.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onDialogError(dialog: CustomDialog, error: DialogButton) {
        val self = this.`self` as BaseActivity<*>
        // The dialog and the button are ignored; the only effect is a short generic error toast.
        Toast.makeText(self, R.string.error, Toast.LENGTH_SHORT).show()
    }
}
