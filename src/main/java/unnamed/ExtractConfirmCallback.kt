package unnamed

/**
 * Confirm side of an extract dialog on a screen without its own extract listener: extracts
 * archivePath into outputPath and reports (done, index, total, path) to the dialog; a failure
 * reports done with zero counts.
 */
class ExtractConfirmCallback(
    private val startTask: (String, String, ArchiveExtractor.ExtractListener) -> Unit,
    private val archivePath: String,
    private val outputPath: String
) : ((Boolean, Int, Int, String) -> Unit) -> Unit {
    override fun invoke(progress: (Boolean, Int, Int, String) -> Unit) {
        startTask(archivePath, outputPath, object : ArchiveExtractor.ExtractListener {
            override fun onProgress(index: Int, total: Int, path: String) {
                progress(index == total, index, total, path)
            }

            override fun onError() {
                progress(true, 0, 0, "")
            }

            override fun onFinish() {}
        })
    }
}
