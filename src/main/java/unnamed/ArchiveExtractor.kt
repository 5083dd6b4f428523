package unnamed

import android.util.Log
import net.sf.sevenzipjbinding.ExtractAskMode
import net.sf.sevenzipjbinding.ExtractOperationResult
import net.sf.sevenzipjbinding.IArchiveExtractCallback
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.ISequentialOutStream
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import kotlin.concurrent.thread

/**
 * Extracts every entry of the archive at [archivePath] (any format 7-Zip reads) into [outPath]
 * on a background thread, keeping the archive's folders. An existing file is replaced only with
 * [overwrite]; [password] opens encrypted archives. [listener] gets one onProgress per file
 * written, then onFinish, or onError when the archive can't be read or [isRunning] was cleared.
 */
class ArchiveExtractor(
    private val archivePath: String,
    private val outPath: String,
    private val overwrite: Boolean,
    private val password: String?,
    private val listener: ExtractListener
) : IArchiveExtractCallback, ICryptoGetTextPassword {

    interface ExtractListener {
        /** [current] of [total] files are done; [path] is the file just written. */
        fun onProgress(current: Int, total: Int, path: String)
        fun onFinish()
        fun onError()
    }

    /** The file being written for one archive entry. */
    class Entry(val file: File?, val stream: OutputStream?)

    /** Cleared to stop the extraction before the next entry. */
    @Volatile
    var isRunning = true

    private var archive: IInArchive? = null
    private var current: Entry? = null
    private var fileCount = 0
    private var written = 0
    private var failed = false

    fun start() {
        thread(name = "ArchiveExtractor") { extract() }
    }

    private fun extract() {
        try {
            RandomAccessFile(archivePath, "r").use { raf ->
                val opened = SevenZip.openInArchive(null, RandomAccessFileInStream(raf), password)
                archive = opened
                try {
                    fileCount = (0 until opened.numberOfItems).count { !isFolder(opened, it) }
                    opened.extract(null, false, this)
                } finally {
                    opened.close()
                }
            }
        } catch (e: Exception) {
            Log.e("ArchiveExtractor", "extract $archivePath: $e")
            failed = true
        }
        closeCurrent()
        // A stop fails the next entry in getStream; a stop after the last entry (the dialog
        // closing) keeps the finish.
        if (failed) listener.onError() else listener.onFinish()
    }

    private fun isFolder(archive: IInArchive, index: Int) = archive.getProperty(index, PropID.IS_FOLDER) == true

    override fun getStream(index: Int, extractAskMode: ExtractAskMode): ISequentialOutStream? {
        if (!isRunning) throw SevenZipException("Extraction stopped")
        val archive = archive ?: return null
        if (extractAskMode != ExtractAskMode.EXTRACT) return null
        val target = File(outPath, archive.getStringProperty(index, PropID.PATH) ?: File(archivePath).nameWithoutExtension)
        // As in FileHelper.unzip, an entry resolving outside outPath stops the whole extraction.
        val root = File(outPath).canonicalPath
        if (target.canonicalPath != root && !target.canonicalPath.startsWith(root + File.separator)) {
            throw SevenZipException("Invalid path: ${target.path}")
        }
        if (isFolder(archive, index)) {
            target.mkdirs()
            return null
        }
        if (target.exists() && !overwrite) {
            // A kept file still counts as done, so the last report reaches the total.
            written++
            listener.onProgress(written, fileCount, target.absolutePath)
            return null
        }
        target.parentFile?.mkdirs()
        val entry = Entry(target, FileOutputStream(target))
        current = entry
        return ExtractOutStream(entry, this)
    }

    // Progress is reported per file in setOperationResult, not per byte.
    override fun prepareOperation(extractAskMode: ExtractAskMode) = Unit

    override fun setOperationResult(extractOperationResult: ExtractOperationResult) {
        val entry = current ?: return
        closeCurrent()
        if (extractOperationResult != ExtractOperationResult.OK) {
            failed = true
            entry.file?.delete()
        } else {
            written++
            listener.onProgress(written, fileCount, entry.file?.absolutePath.orEmpty())
        }
    }

    private fun closeCurrent() {
        current?.stream?.close()
        current = null
    }

    /** A write to the current entry failed: the extraction ends with onError. */
    fun onWriteError() {
        failed = true
        isRunning = false
    }

    override fun setTotal(total: Long) = Unit

    override fun setCompleted(complete: Long) = Unit

    override fun cryptoGetTextPassword(): String = password.orEmpty()
}
