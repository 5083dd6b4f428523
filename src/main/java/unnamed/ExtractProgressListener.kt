/*
 * Receives extraction events, forwards progress to the caller's callback, and shows a snackbar
 * reporting the outcome; the failed flag set by onError decides which message onFinish shows.
 */
package unnamed

import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

class ExtractProgressListener(
	private val fragment: ZipFilesFragment,
	private val callback: (Boolean, Int, Int, String) -> Unit,
	private val folderName: String
) : ArchiveExtractor.ExtractListener {

	private var failed = false

	override fun onProgress(
		index: Int,
		total: Int,
		path: String
	) {
		// Reaching index == total, for example 5 of 5, marks the job done and opens the extracted
		// folder through UtilsApps.launchMain.
		val done = index == total
		callback(done, index, total, path)
		if (done) {
			UtilsApps.launchMain(OpenStorageAction6(fragment, folderName))
		}
	}

	override fun onError() {
		failed = true
		callback(true, 0, 0, "")

		fragment.contentBinding?.root?.let { snackBar ->
			SnackbarBuilder(snackBar).apply {
				message = fragment.getString(R.string.extract_error)
				show()
			}
		}
	}

	override fun onFinish() {
		FileHelpers.enqueueWork {
			if (!failed) {
				fragment.contentBinding?.root?.let { snackBar ->
					SnackbarBuilder(snackBar).apply {
						message = fragment.getString(R.string.extract_success)
						show()
					}
				}
			} else {
				fragment.contentBinding?.root?.let { snackBar ->
					SnackbarBuilder(snackBar).apply {
						message = fragment.getString(R.string.extract_error)
						show()
					}
				}
			}
			// Clears the fragment's reference to the finished task.
			fragment.fileTask = null
		}
	}
}
