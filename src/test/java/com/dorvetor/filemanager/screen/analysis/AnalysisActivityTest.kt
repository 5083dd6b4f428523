/*
 * Drives AnalysisActivity under Robolectric against files written into external storage, checking
 * the storage breakdown, the large-file and duplicate lists, deletion, archive extraction and the
 * kind rows. Each test writes its files and opens the activity on a start screen passed through
 * key_bundle. It then waits on the main looper until a background loader has filled an adapter,
 * and only then asserts. Screen 0 holds the overview and storage fragments, and screen 1 holds the
 * large-file list. The large-file limit lives in the shared managerModel, so tests set it before
 * opening the activity.
 */
package com.dorvetor.filemanager.screen.analysis

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.AppLauncher.Companion.idleUntil
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.dorvetor.filemanager.screen.media.MediaScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.AnalysisFragment
import unnamed.BottomSheetHelper
import unnamed.DubFilesFragment
import unnamed.LargeFilesFragment
import unnamed.StorageAnalysisFragment

@RunWith(RobolectricTestRunner::class)
class AnalysisActivityTest {

    /**
     * TestMainApplication points external storage at a folder under Robolectric's temp directory
     * before the app starts, so this is where each test writes.
     */
    private val root = Environment.getExternalStorageDirectory()

    /**
     * setup runs the activity through create, start and resume, so its fragments exist when this
     * returns; the start screen travels as key_start_screen inside the key_bundle extra.
     */
    private fun open(screen: Int): AnalysisActivity = Robolectric.buildActivity(AnalysisActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AnalysisActivity::class.java)
            .putExtra("key_bundle", Bundle().apply { putInt("key_start_screen", screen) })).setup().get()

    /**
     * Gives null rather than failing when no fragment of that type is attached, so each caller
     * decides where to assert with !!.
     */
    private inline fun <reified T> AnalysisActivity.page(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Files are filled with zeros, so two files of the same size also have the same content; that
     * is what pairs c/d and e/f as duplicates.
     */
    private fun file(name: String, kib: Int) = File(root, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(kib * 1024)) }

    /** Two large files (limit 1 MB) and two duplicate groups of two files each. */
    private fun largeAndDuplicates(): List<File> {
        // With the limit at 1, the 2048 KiB and 3072 KiB videos count as large and the 200 and 300
        // KiB documents do not, matching the "Files larger than 1MB" header checked later.
        MainApplication.instance!!.managerModel.largeFile = 1
        // Callers pick by index: files[0] is a.mp4 and files[2] is c.pdf. The two videos differ in
        // size, so only the two document pairs form groups.
        return listOf(file("Movies/a.mp4", 2048), file("Movies/b.mp4", 3072),
            file("Documents/c.pdf", 200), file("Documents/d.pdf", 200), file("Documents/e.pdf", 300), file("Documents/f.pdf", 300))
    }

    @Test
    fun showsTheStorageAnalysis() {
        // 1 GiB storage partition, half of it free.
        ShadowStatFs.registerStats(Constant.SDPath, 262144, 131072, 131072)
        File(root, "Movies").mkdirs()
        File(root, "Movies/a.mp4").writeBytes(ByteArray(3 * 1024 * 1024))
        val activity = open(0)
        // Loaders answer from background threads, so each round sleeps 100 ms of real time and
        // then advances the main looper by 300 ms; ten rounds bound the wait.
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("3.00 MB") || it.contains("3 MB") })
        // Other is the partition's used space less the listed kinds; System what lies outside the partition.
        val storage = activity.page<StorageAnalysisFragment>()!!.binding!!
        // The APK files of installed packages count as their own kind, so their total is needed to
        // predict Other.
        val apps = RuntimeEnvironment.getApplication().packageManager.getInstalledPackages(0)
            .sumOf { File(it.applicationInfo!!.publicSourceDir).length() }
        // Worked numbers: 262144 blocks with 131072 free leaves 512 MiB used. Taking off the 3 MiB
        // video and the APK bytes gives Other, formatted with the same getSizeFile the screen
        // uses.
        assertEquals(UtilsApps.getSizeFile((512L - 3) * 1024 * 1024 - apps), storage.other.size.text.toString())
        // 1.073741824E9 is 1024³, so the store value is scaled by it, and the 1 GiB partition
        // registered above is taken off to give System.
        val system = UtilsApps.getStoreSpaceGb() * 1.073741824E9 - 1024L * 1024 * 1024
        assertEquals(UtilsApps.getSizeFile(system.toLong()), storage.system.size.text.toString())
    }

    @Test
    fun overviewCountsTheLargeFilesAndDuplicateGroups() {
        largeAndDuplicates()
        val activity = open(0)
        val overview = activity.page<AnalysisFragment>()!!
        AppLauncher.idleUntil { overview.largeAdapter?.itemCount == 2 }
        // Both totals are counts rather than sizes: "2" large files and "2" duplicate groups, not
        // the four files in those groups.
        assertEquals("2", overview.contentBinding!!.analysisLargeFileTotal.text.toString())
        assertEquals("2", overview.contentBinding!!.analysisDubFileTotal.text.toString())
        assertEquals(2, overview.dubAdapter!!.itemCount)
    }

    @Test
    fun deletingALargeFileRemovesItFromTheList() {
        val files = largeAndDuplicates()
        val activity = open(1)
        val large = activity.page<LargeFilesFragment>()!!
        AppLauncher.idleUntil { large.adapter?.items?.size == 2 }
        assertEquals("Files larger than 1MB", large.contentBinding!!.largerHeader.text.toString())
        // The row is chosen by setting its item's flag rather than by a tap, so the delete acts on
        // a.mp4 alone.
        large.adapter!!.items.first { it.path == files[0].path }.isSelected = true
        large.requireView().findViewById<View>(R.id.delete).performClick()
        // tv_ok confirms the dialog the delete button opens; the list reloads afterwards, hence
        // the wait that follows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        AppLauncher.idleUntil { large.adapter!!.items.size == 1 }
        assertFalse(files[0].exists())
        assertTrue(files[1].exists())
    }

    @Test
    fun closingTheLargeFilesSearchLeavesTheRowsUnchosen() {
        largeAndDuplicates()
        val large = open(1).page<LargeFilesFragment>()!!
        AppLauncher.idleUntil { large.adapter?.items?.size == 2 }
        large.contentBinding!!.headerSearch.performClick()
        large.contentBinding!!.imgCancelSearch.performClick()
        // Opening the search and then cancelling it must not leave the adapter in selection mode.
        assertFalse(large.adapter!!.selectionMode)
    }

    @Test
    fun deletingADuplicateReloadsTheGroups() {
        val files = largeAndDuplicates()
        val activity = open(0)
        val overview = activity.page<AnalysisFragment>()!!
        AppLauncher.idleUntil { overview.dubAdapter?.itemCount == 2 }
        overview.contentBinding!!.analysisDubFileClick.performClick()
        // Idling lets the switch to the duplicates page commit before page looks that fragment up.
        shadowOf(Looper.getMainLooper()).idle()
        val duplicates = activity.page<DubFilesFragment>()!!
        // Four rows are the four files of the two groups.
        AppLauncher.idleUntil { duplicates.dubAdapter?.items?.size == 4 }
        duplicates.dubAdapter!!.items.first { it.mapValue.path == files[2].path }.mapValue.isSelected = true
        // The flag was set by hand, so updateSizeInfo is called to refresh the fragment before the
        // delete button is used.
        duplicates.updateSizeInfo()
        duplicates.contentBinding!!.deleteButton.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // Worked case: deleting c.pdf leaves d.pdf with no partner, so the whole group leaves and
        // the rows drop from 4 to 2, the e/f pair.
        AppLauncher.idleUntil { duplicates.dubAdapter!!.items.size == 2 }
        assertFalse(files[2].exists())
        assertTrue(duplicates.dubAdapter!!.items.none { it.mapValue.path == files[2].path })
    }

    @Test
    fun cancelStopsAnExtractionFromLargeFiles() {
        // A limit of 0 lets the small archive appear among the large files.
        MainApplication.instance!!.managerModel.largeFile = 0
        val zip = File(Environment.getExternalStorageDirectory(), "Download/big.zip").apply { parentFile!!.mkdirs() }
        // 3000 one-byte entries, f1.txt to f3000.txt, give the extraction enough steps to be
        // stopped part way.
        ZipOutputStream(zip.outputStream()).use { out -> (1..3000).forEach { out.putNextEntry(ZipEntry("f$it.txt")); out.write(1) } }
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), AnalysisActivity::class.java), true)
        idleUntil { activity.findViewById<View>(R.id.analysisLargeFileClick) != null }
        activity.findViewById<View>(R.id.analysisLargeFileClick).performClick()
        // A lambda, so each call looks the row up again, since rows appear only after the list
        // loads.
        val row = { activity.findViewById<RecyclerView>(R.id.largeFileList)?.children?.firstOrNull { "big.zip" in AppLauncher.visibleTexts(it) } }
        idleUntil { row() != null }
        row()!!.performClick()
        val manager = (activity as AnalysisActivity).supportFragmentManager
        idleUntil { manager.fragments.any { it is BottomSheetHelper } }
        manager.fragments.filterIsInstance<BottomSheetHelper>().single().requireView().findViewById<View>(R.id.unzipFolder).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()

        // The count of files written settles once the extraction has stopped.
        val out = File(zip.parentFile, "big")
        var written = -1
        // Polls every 300 ms and stops when two reads agree. written starts at -1 so the first
        // read never matches, and a missing folder counts as 0. For example, reads of 120, 340 and
        // 340 stop with 340.
        idleUntil { Thread.sleep(300); out.list().orEmpty().size.let { n -> (n == written).also { written = n } } }
        // Any count under 3000 shows the run ended before every entry was written.
        assertTrue("$written of 3000 written", written < 3000)
    }

    /** Extracts a.zip, one of two equal archives (cut to [cut] bytes when given), from Duplicates. */
    private fun extractDuplicateArchive(cut: Int? = null): AnalysisActivity {
        val zip = File(root, "Download/a.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(zip.outputStream()).use { out ->
            out.setLevel(0)
            // Two entries share the name readme.txt in different folders, so both survive only if
            // extraction keeps the folders. The 210 KiB pad, stored at level 0, makes up most of
            // the archive's size.
            mapOf("photos/readme.txt" to "p", "notes/readme.txt" to "n", "pad" to "x".repeat(210 * 1024))
                .forEach { (name, text) -> out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()) }
        }
        // Cutting to 150 KiB ends the file inside the pad data. This drops the later bytes,
        // including the central directory that ZIP keeps at the end.
        cut?.let { zip.writeBytes(zip.readBytes().copyOf(it)) }
        // The copy makes a.zip and b.zip one duplicate group, whether or not the archive was cut.
        zip.copyTo(File(root, "Download/b.zip"))
        val activity = open(0)
        val overview = activity.page<AnalysisFragment>()!!
        idleUntil { overview.dubAdapter?.itemCount == 1 }
        overview.contentBinding!!.analysisDubFileClick.performClick()
        val row = { activity.findViewById<RecyclerView>(R.id.dubFileList)?.children?.firstOrNull { "a.zip" in AppLauncher.visibleTexts(it) } }
        idleUntil { row() != null }
        row()!!.performClick()
        idleUntil { activity.page<BottomSheetHelper>() != null }
        activity.page<BottomSheetHelper>()!!.requireView().findViewById<View>(R.id.unzipFolder).performClick()
        return activity
    }

    @Test
    fun extractingADuplicateArchiveKeepsTheEntriesFolders() {
        val activity = extractDuplicateArchive()
        // The success toast marks the end of the extraction, and the output lands in a folder
        // named after the archive.
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.extract_success) }
        assertEquals("p", File(root, "Download/a/photos/readme.txt").readText())
        assertEquals("n", File(root, "Download/a/notes/readme.txt").readText())
    }

    @Test
    fun aDamagedDuplicateArchiveCouldNotBeExtracted() {
        val activity = extractDuplicateArchive(cut = 150 * 1024)
        // Waits for whichever toast comes first, then requires it to be the error one.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.extract_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachKindRowOpensItsScreen() {
        val activity = open(0)
        AppLauncher.idleUntil { activity.page<StorageAnalysisFragment>()?.binding?.app?.title?.text?.isNotEmpty() == true }
        val storage = activity.page<StorageAnalysisFragment>()!!.binding!!
        // Each row is tapped in turn and the activity it started is taken at once, so started
        // lines up with the row list.
        val started = listOf(storage.image, storage.video, storage.audio, storage.doc, storage.apk, storage.zip, storage.app).map {
            it.root.performClick()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        assertEquals(listOf("ImageActivity", "VideoActivity", "AudioActivity", "DocumentActivity", "AppActivity", "ZipActivity", "AppActivity"),
            started.map { it.component!!.className.substringAfterLast('.') })
        // Of the last three (apk, zip, app), only those carrying key_bundle are kept: apk opens
        // AppActivity on start screen 1, and app opens it on 0.
        assertEquals(listOf(1, 0), started.takeLast(3).filter { it.hasExtra("key_bundle") }
            .map { it.getBundleExtra("key_bundle")!!.getInt("key_start_app_screen") })
    }

    @Test
    fun theBarOfTwoChosenLargeFilesShowsOnlyTheirActionsAndDeletesThem() {
        val files = largeAndDuplicates()
        val large = open(1).page<LargeFilesFragment>()!!
        AppLauncher.idleUntil { large.adapter?.items?.size == 2 }
        // The shared check chooses both rows and also requires New folder, Safe folder and Edit to
        // stay off the bar.
        MediaScreens.propertiesAndDeleteActOnBoth(large, large.requireView().findViewById(R.id.largeFileList), files.take(2),
            "New folder", "Safe folder", "Edit")
    }
}
