/*
 * Runs one of two UI actions chosen by flag. Flag 0 takes a HomeFragment and asks its MainActivity
 * host to cancel tasks. Any other flag hides the controls view of a PhotoPreviewActivity.
 */
package unnamed

import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

class ViewTaskRunnable(private val target: Any, private val flag: Int) : Runnable {
    override fun run() {
        when (flag) {
            0 -> {
                ((target as HomeFragment)).also {
                    // Cancellation happens only while the home binding is non-null and the host is
                    // a MainActivity.
                    if (it.contentBinding as HomeBinding? != null) {
                        (it.activity as? MainActivity)?.cancelTasks()
                    }
                }
            }
            else -> {
                ((target as PhotoPreviewActivity).also {
                    (it.contentBinding as PhotoPreviewBinding?)?.controls?.let { controls ->
                        ViewUtils.hide(controls)
                    }
                })
            }
        }
    }
}
