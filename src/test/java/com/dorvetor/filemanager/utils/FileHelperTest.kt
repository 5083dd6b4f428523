package com.dorvetor.filemanager.utils

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** FileHelper.unzip keeps every entry inside the destination folder (zip-slip guard); zip reports a failure. */
@RunWith(RobolectricTestRunner::class)
class FileHelperTest {

    @Test
    fun unzipStopsAtAnEntryLeavingTheDestination() {
        val dir = Files.createTempDirectory("unzip").toFile()
        val archive = File(dir, "in.zip")
        ZipOutputStream(archive.outputStream()).use { zip ->
            // unzip keeps each entry's path, so these land at out/pack/a.txt and at outX/evil.txt
            listOf("pack/a.txt", "../outX/evil.txt").forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) }
        }
        assertFalse(FileHelper.unzip(archive.path, File(dir, "out").path))
        assertEquals("pack/a.txt", File(dir, "out/pack/a.txt").readText())
        assertFalse(File(dir, "outX/evil.txt").exists())
    }

    @Test
    fun zipOfAFileThatIsGoneFails() {
        val dir = Files.createTempDirectory("zip").toFile()
        assertFalse(FileHelper.zip(arrayListOf(File(dir, "gone.txt").path), dir.path, "out.zip", true))
    }
}
