/*
 * Opens the APK at the fragment's apkPath only when the observed value is true and the file
 * exists; because the value is cast to Boolean, a null or non-Boolean value throws.
 */
package unnamed

import androidx.lifecycle.Observer
import com.dorvetor.filemanager.utils.DocumentType
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

class ApkOpenListener(private val fragment: ApkListFragment) : Observer<Any?> {
    override fun onChanged(isGranted: Any?) {
        if (isGranted as Boolean && fragment.apkPath != null) {
            val file = File(fragment.apkPath ?: "")
            if (file.exists()) {
                UtilsApps.openFile(fragment.context, File(fragment.apkPath ?: ""), DocumentType.APK, false)
            }
        }
    }
}
