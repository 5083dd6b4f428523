/*
 * Forwards each observed value, cast to Int, to the file state view model's sortIndex.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.screen.main.MainActivity

class FileCountObserver(private val activity: MainActivity) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val fileCount = value as Int
        // postValue allows the update from any thread, and the call is skipped when
        // fileStateViewModel is null.
        activity.fileStateViewModel?.sortIndex?.postValue(fileCount)
    }
}
