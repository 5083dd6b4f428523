/*
 * Builds a zip with one normal entry and one whose path climbs out of the destination, then runs
 * ArchiveExtractor on its own thread. The test expects the normal entry to be written, the error
 * callback to be reached and nothing to be created outside the output folder.
 */
package unnamed

import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ArchiveExtractor (7-Zip) keeps every entry inside the destination folder (zip-slip guard). */
@RunWith(RobolectricTestRunner::class)
class ArchiveExtractorTest {

    @Test
    fun anEntryLeavingTheDestinationEndsTheExtractionWithAnError() {
        val dir = Files.createTempDirectory("extract").toFile()
        val archive = File(dir, "in.zip")
        ZipOutputStream(archive.outputStream()).use { zip ->
            listOf("a.txt", "../outX/evil.txt").forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) }
        }
        // The latch lets the test thread wait up to 20 seconds for whichever callback, onFinish or
        // onError, ends the run.
        val done = CountDownLatch(1)
        var failed = false
        ArchiveExtractor(archive.path, File(dir, "out").path, false, null, object : ArchiveExtractor.ExtractListener {
            override fun onProgress(current: Int, total: Int, path: String) = Unit
            override fun onFinish() = done.countDown()
            override fun onError() {
                failed = true
                done.countDown()
            }
        }).start()
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertTrue(failed)
        assertEquals("a.txt", File(dir, "out/a.txt").readText())
        assertFalse(File(dir, "outX/evil.txt").exists())
    }
}
