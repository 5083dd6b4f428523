/*
 * Drives the archive screen under Robolectric: archives written under external storage are listed,
 * and a tapped one is extracted through the destination sheet that then opens. Helpers build real
 * zip files with java.util.zip and real 7z files with 7-Zip-JBinding, launch ZipActivity through
 * AppLauncher, and read the laid-out rows of its RecyclerView. Each test then waits with idleUntil
 * for the asynchronous list, sheet, toast or started activity before it asserts. extractFromList
 * needs exactly one archive on the list, because it taps the single row and then the single
 * BottomSheetHelper fragment. Every test writes its archives before it launches the screen.
 */
package com.dorvetor.filemanager.screen.zip

import com.dorvetor.filemanager.AppLauncher.Companion.idleUntil
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import com.dorvetor.filemanager.screen.media.MediaScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import net.sf.sevenzipjbinding.IOutCreateCallback
import net.sf.sevenzipjbinding.IOutItem7z
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.OutItemFactory
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream
import net.sf.sevenzipjbinding.util.ByteArrayStream
import unnamed.BottomSheetHelper
import unnamed.CopyBottomSheet

/** The archive screen lists the archives MediaStore finds and extracts the one tapped. */
@RunWith(RobolectricTestRunner::class)
class ZipActivityTest {

    /**
     * A getter rather than a stored value, so the external storage directory is read again on each
     * access instead of being captured once.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    /**
     * Writes one zip entry per map key, with the value's text as its content, in the map's
     * iteration order. It returns the File, so callers can keep hold of the archive.
     */
    private fun writeZip(path: String, entries: Map<String, String>) = File(root, path).apply {
        // The !! holds because File(root, path) always has a parent; mkdirs creates the missing
        // folders before the stream opens.
        parentFile!!.mkdirs()
        ZipOutputStream(outputStream()).use { zip ->
            entries.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
        }
    }

    /**
     * Builds a real 7z archive, a format java.util.zip cannot write. The list keeps the entry
     * order and allows nested paths such as docs/a.txt.
     */
    private fun write7z(path: String, entries: List<Pair<String, String>>) = File(root, path).apply {
        parentFile!!.mkdirs()
        // Opened read-write because RandomAccessFileOutStream writes the archive through this
        // handle; the outer use block closes it after the archive's own use block ends.
        RandomAccessFile(this, "rw").use { file ->
            SevenZip.openOutArchive7z().use { archive ->
                archive.createArchive(RandomAccessFileOutStream(file), entries.size, object : IOutCreateCallback<IOutItem7z> {
                    // The progress and result callbacks are ignored; only getItemInformation and
                    // getStream supply the archive's content.
                    override fun setOperationResult(ok: Boolean) = Unit
                    override fun setTotal(total: Long) = Unit
                    override fun setCompleted(complete: Long) = Unit
                    // Sets the path and size of the item at index from the same list that
                    // getStream reads, so each item lines up with its data.
                    override fun getItemInformation(index: Int, factory: OutItemFactory<IOutItem7z>): IOutItem7z =
                        factory.createOutItem().apply {
                            propertyPath = entries[index].first
                            dataSize = entries[index].second.length.toLong()
                        }
                    // Hands 7-Zip each entry's bytes from memory, matching the index used by
                    // getItemInformation.
                    override fun getStream(index: Int) = ByteArrayStream(entries[index].second.toByteArray(), false)
                })
            }
        }
    }

    /**
     * Starts ZipActivity through AppLauncher with true as its second argument; the cast fails the
     * test if some other activity comes back.
     */
    private fun open(): ZipActivity =
        AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), ZipActivity::class.java), true) as ZipActivity

    /**
     * Only children that are currently laid out are returned, because it walks childCount rather
     * than the adapter. Rows scrolled off screen are therefore missed, and the tests keep their
     * lists short.
     */
    private fun rows(activity: ZipActivity): List<View> = activity.findViewById<RecyclerView>(R.id.zipFileList)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /**
     * Reads the file name shown in the row's itemDocName view.
     */
    private fun View.name() = findViewById<TextView>(R.id.itemDocName).text.toString()

    /**
     * True once the text of the string resource is among the texts that AppLauncher.visibleTexts
     * collects from the window's decor view.
     */
    private fun shown(activity: ZipActivity, text: Int) =
        activity.getString(text) in AppLauncher.visibleTexts(activity.window.decorView)

    /** Taps the only archive listed and picks the row [choice] of the destination sheet. */
    private fun extractFromList(activity: ZipActivity, choice: Int) {
        // Waits for the asynchronous listing; the single() call below then throws unless exactly
        // one row is shown.
        idleUntil { rows(activity).isNotEmpty() }
        rows(activity).single().performClick()
        // The sheet is added as a fragment after the click, so the test idles until a
        // BottomSheetHelper exists before it looks it up.
        idleUntil { activity.supportFragmentManager.fragments.any { it is BottomSheetHelper } }
        activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetHelper>().single()
            .requireView().findViewById<View>(choice).performClick()
    }

    @Test
    fun listsTheArchivesUnderExternalStorage() {
        // Writes one zip, one 7z and one text file. The text file must stay off the list, and the
        // 7z holds only ten zero bytes, yet it is still expected to be listed by its name.
        writeZip("Download/pack.zip", mapOf("a.txt" to "alpha"))
        File(root, "Documents/notes.7z").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        File(root, "Documents/plain.txt").writeText("text")
        val activity = open()
        idleUntil { rows(activity).size == 2 }
        // notes.7z comes before pack.zip: the order is alphabetical even though the two files sit
        // in different folders.
        assertEquals(listOf("notes.7z", "pack.zip"), rows(activity).map { it.name() })
    }

    @Test
    fun tappingAnArchiveExtractsItIntoTheFolderNamedAfterItAndOpensStorage() {
        // The nested entry docs/a.txt checks that folders inside the archive are recreated under
        // the output folder.
        write7z("Download/pack.7z", listOf("docs/a.txt" to "alpha", "b.txt" to "beta"))
        val activity = open()
        extractFromList(activity, R.id.unzipFolder)

        // The test relies on StorageActivity being started only after the extraction ends, so this
        // wait also covers the files read below.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The output folder sits beside the archive and takes the archive's name without its
        // extension: Download/pack.7z extracts into Download/pack.
        assertEquals("alpha", File(root, "Download/pack/docs/a.txt").readText())
        assertEquals("beta", File(root, "Download/pack/b.txt").readText())
        val storage = shadowOf(activity).nextStartedActivity
        assertEquals(StorageActivity::class.java.name, storage.component!!.className)
        idleUntil { shown(activity, R.string.extract_success) }
    }

    @Test
    fun cancelStopsTheExtractionAndStorageIsNotOpened() {
        // 3000 entries make the extraction long enough for the cancel tap to land while it is
        // still running.
        writeZip("Download/big.zip", (1..3000).associate { "f$it.txt" to "x" })
        val activity = open()
        extractFromList(activity, R.id.unzipFolder)
        // Cancel is tapped in the latest dialog shown after the destination was chosen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()

        idleUntil { shown(activity, R.string.extract_error) }
        // Fewer than 3000 files in the output shows the run stopped early; orEmpty covers an
        // output folder that was never created.
        assertTrue(File(root, "Download/big").list().orEmpty().size < 3000)
        // nextStartedActivity returns and removes the oldest started intent; null means
        // StorageActivity was never opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aDamagedArchiveEndsWithTheErrorMessage() {
        // A text file with a .zip name is listed like any other archive but cannot be read, so the
        // extraction must end with the error message.
        File(root, "Download/bad.zip").apply { parentFile!!.mkdirs(); writeText("not an archive") }
        val activity = open()
        extractFromList(activity, R.id.unzipFolder)

        idleUntil { shown(activity, R.string.extract_error) }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun choosingExternalStorageExtractsIntoTheFolderPickedInTheSheet() {
        writeZip("Download/pack.zip", mapOf("b.txt" to "beta"))
        // Out is created under Constant.SDPath so that the destination sheet has a folder to pick.
        val out = File(Constant.SDPath, "Out").apply { mkdirs() }
        val activity = open()
        extractFromList(activity, R.id.unzipExternal)

        idleUntil { activity.supportFragmentManager.fragments.any { it is CopyBottomSheet } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().single().requireView()
        val list = sheet.findViewById<RecyclerView>(R.id.fragment_copy_list)
        // Finds the Out row through the FileInfo that each row carries as its tag. It is a
        // function, so each poll looks again at the rows the list has laid out so far.
        fun folder() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it.tag as? FileInfo)?.fileName == "Out" }
        idleUntil { folder() != null }
        folder()!!.performClick()
        // Out has no children, so an empty list shows the sheet has moved into Out before
        // copyParse confirms the choice.
        idleUntil { list.childCount == 0 }
        sheet.findViewById<View>(R.id.copyParse).performClick()

        // Success is read from the latest toast here, not from the text on screen.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.extract_success) }
        assertEquals("beta", File(out, "b.txt").readText())
        // Only the archive's entries reach the chosen folder; the archive file itself is not
        // copied there.
        assertFalse(File(out, "pack.zip").exists())
    }

    @Test
    fun extractHereOpensThePickerAtTheArchivesFolder() {
        writeZip("Download/pack.zip", mapOf("b.txt" to "beta", "c.txt" to "gamma"))
        val activity = open()
        extractFromList(activity, R.id.unzipHere)

        // Waits until a CopyBottomSheet exists and has its view, before its currentPath is read.
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().singleOrNull()?.view != null }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().single()
        // The picker opens at the archive's own folder, given with a trailing slash.
        assertEquals(File(root, "Download").path + "/", sheet.currentPath)
        sheet.requireView().findViewById<View>(R.id.copyParse).performClick()

        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.extract_success) }
        // Extract here writes the entries straight into Download, with no folder named after the
        // archive.
        assertEquals("gamma", File(root, "Download/c.txt").readText())
    }

    @Test
    fun theBarOpensTheLocationOfOneArchiveAndDeletesTwo() {
        // writeZip returns its File, so zips holds both archives in order for the shared check at
        // the end.
        val zips = listOf(writeZip("Download/a.zip", mapOf("a.txt" to "a")), writeZip("Documents/b.zip", mapOf("b.txt" to "b")))
        val activity = open()
        idleUntil { rows(activity).size == 2 }
        val fragment = activity.supportFragmentManager.fragments.first { it is unnamed.ZipFilesFragment }
        // The long click starts selection with the first row only, so the bar acts on one archive.
        rows(activity)[0].performLongClick()
        fragment.requireView().findViewById<View>(R.id.baseMenuOpenLocation).performClick()
        assertEquals(StorageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The remaining checks on both archives are shared with other media screens through
        // MediaScreens.propertiesAndDeleteActOnBoth.
        MediaScreens.propertiesAndDeleteActOnBoth(fragment, activity.findViewById(R.id.zipFileList), zips)
    }

    @Test
    fun theHeadersSelectAllTicksEveryArchive() {
        writeZip("Download/a.zip", mapOf("a.txt" to "a")); writeZip("Documents/b.zip", mapOf("b.txt" to "b"))
        val activity = open()
        idleUntil { rows(activity).size == 2 }
        // The long click enters selection mode, which is when checkAll is tapped.
        rows(activity)[0].performLongClick()
        activity.findViewById<View>(R.id.checkAll).performClick()
        // The header count is the number, a space and the selected string, here 2 for both
        // archives.
        assertEquals("2 " + activity.getString(R.string.selected), activity.findViewById<TextView>(R.id.tvChoose).text.toString())
    }
}
