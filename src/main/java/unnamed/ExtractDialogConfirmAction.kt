package unnamed

/**
 * Confirm side of the recent list's extract dialog: extracts archivePath into outputPath in the
 * background, reporting progress to the dialog.
 */
class ExtractDialogConfirmAction(
    private val fragment: RecentFilesFragment,
    private val archivePath: String,
    private val outputPath: String
) : ((Boolean, Int, Int, String) -> Unit) -> Unit {
    override fun invoke(progress: (Boolean, Int, Int, String) -> Unit) {
        FileHelpers.enqueueSuspendWork(ExtractLambda(fragment, archivePath, outputPath, progress))
    }
}
