package unnamed

/**
 * Confirm side of the archive list's extract dialog: extracts archivePath into outputPath and
 * reports progress to the dialog; storage opens at outputPath when done.
 */
class ExtractConfirmAction(
    private val fragment: ZipFilesFragment,
    private val archivePath: String,
    private val outputPath: String
) : ((Boolean, Int, Int, String) -> Unit) -> Unit {
    override fun invoke(progress: (Boolean, Int, Int, String) -> Unit) {
        fragment.startArchiveTask(archivePath, outputPath, ExtractProgressListener(fragment, progress, outputPath))
    }
}
