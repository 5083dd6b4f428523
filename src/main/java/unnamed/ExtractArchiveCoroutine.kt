/*
 * Starts extracting the archive at archivePath into folderName, routing progress, errors and
 * completion through an ExtractProgressListener that forwards them to callback.
 */
package unnamed

class ExtractArchiveCoroutine(
	private val fragment: ZipFilesFragment,
	private val archivePath: String,
	private val folderName: String,
	private val callback: (Boolean, Int, Int, String) -> Unit
) {

	suspend fun invokeSuspend() {
		fragment.startArchiveTask(
			archivePath,
			folderName,
			ExtractProgressListener(fragment, callback, folderName)
		)
	}
}
