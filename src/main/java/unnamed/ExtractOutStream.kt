/*
 * Writes each block that the archive library extracts into the entry's output stream; a write
 * failure is logged and reported to the extractor instead of being thrown.
 */
package unnamed

import android.util.Log
import net.sf.sevenzipjbinding.ISequentialOutStream

class ExtractOutStream(val entry: ArchiveExtractor.Entry, val extractor: ArchiveExtractor) :
    ISequentialOutStream {
    override fun write(data: ByteArray?): Int {
        try {
            if (data != null) {
                entry.stream?.write(data)
            }
        } catch (e: Exception) {
            Log.e("ExtractExample", "getStream Error writing to file: " + entry.file?.absolutePath)
            extractor.onWriteError()
        }
        return data?.size ?: 0 // Return amount of consumed data
    }
}
