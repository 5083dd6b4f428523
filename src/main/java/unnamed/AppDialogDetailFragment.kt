package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

/**
 * Shows the details of one APK file, whose path comes in the KEY_DATA argument: name, package and
 * version read from the archive, size, date and path.
 */
class AppDialogDetailFragment : DialogFragment() {

    companion object {
        const val KEY_DATA = "key_data"
        const val TAG = "AppDialogDetailFragment"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val file = File(arguments?.getString(KEY_DATA) ?: "")
        // Null when the file is missing or is not a readable APK; those lines are left out.
        val info = requireContext().packageManager.getPackageArchiveInfo(file.path, 0)
        val lines = listOfNotNull(
            getString(R.string.info_name, file.name),
            info?.packageName?.let { getString(R.string.info_package, it) },
            info?.versionName?.let { getString(R.string.info_version, it) },
            getString(R.string.info_size, UtilsApps.getSizeFile(file.length())),
            getString(R.string.info_date, UtilsApps.formatMediumDate(file.lastModified())),
            getString(R.string.info_path, file.path)
        )
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.details_title)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
