/*
 * Extracts an archive from sourcePath into targetPath as a suspendable job and reports each step
 * to the caller. invoke() builds an ArchiveExtractor with an ExtractCallback, stores the extractor
 * in the view model's extractDialogState, and then starts it. The callback forwards each progress
 * step to progressCallback. When the last file arrives, it reloads the current folder and has the
 * media scanner index every extracted path. The failed flag is set by onError and read later by
 * onFinish, which picks the success or error toast and then clears extractDialogState.
 */
package unnamed

import android.media.MediaScannerConnection
import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * progressCallback receives (finished, currentFiles, totalFiles, path), in that order.
 */
class ArchiveExtractJob(
    private val viewModel: CopyBottomSheet,
    private val sourcePath: String,
    private val targetPath: String,
    private val progressCallback: (Boolean, Int, Int, String) -> Unit
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Create the ArchiveExtractor with a callback that reports progress
        val callback = ExtractCallback(viewModel, progressCallback)
        val adapter = ArchiveExtractor(sourcePath, targetPath, false, null, callback)

        // Store reference in ViewModel; cleared once extraction completes
        viewModel.extractDialogState = adapter

        adapter.start()
    }

    private class ExtractCallback(
        private val viewModel: CopyBottomSheet,
        private val progressCallback: (Boolean, Int, Int, String) -> Unit
    ) : ArchiveExtractor.ExtractListener {

        /**
         * Once onError sets this, nothing resets it, so a single error makes the final toast in
         * onFinish the error one.
         */
        private var failed = false
        /**
         * Collects every path reported by onProgress, including the last one, for the single media
         * scan run on completion.
         */
        private val extractedPaths = ArrayList<String>()

        override fun onFinish() {
            FileHelpers.enqueueWork {
                if (!failed) {
                    Toast.makeText(
                        MainApplication.appContext.applicationContext,
                        MainApplication.appContext.applicationContext.getString(R.string.extract_success),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        MainApplication.appContext.applicationContext,
                        MainApplication.appContext.applicationContext.getString(R.string.extract_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Clear reference when complete
                viewModel.extractDialogState = null
            }
        }

        override fun onError() {
            failed = true
            // Passes finished = true with zero counts and an empty path, so listeners see an ended
            // run even though no final progress step arrives.
            progressCallback(true, 0, 0, "")
            UtilsApps.launchMain {
                Toast.makeText(
                    MainApplication.appContext.applicationContext,
                    MainApplication.instance?.applicationContext?.getString(R.string.extract_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun onProgress(currentFiles: Int, totalFiles: Int, path: String) {
            // For example, 5 of 5 gives true and 3 of 5 gives false. A run reporting 0 of 0 also
            // counts as finished.
            val finished = currentFiles == totalFiles
            extractedPaths.add(path)
            progressCallback(finished, currentFiles, totalFiles, path)

            if (finished) {
                UtilsApps.launchMain {
                    viewModel.loadFiles(viewModel.currentPath)
                }
                FileHelpers.enqueueSuspendWork {
                    // The null MIME types and null listener let the scanner infer types from the
                    // paths and report nothing back.
                    MediaScannerConnection.scanFile(
                        MainApplication.instance?.applicationContext,
                        extractedPaths.toTypedArray(),
                        null,
                        null
                    )
                }
            }
        }
    }
}
