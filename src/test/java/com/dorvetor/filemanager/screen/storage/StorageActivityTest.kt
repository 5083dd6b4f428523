/*
 * Exercises the folder browser end to end under Robolectric: listing, navigation, menus, rename,
 * delete, extraction, copy, move, the safe, and favourite, pin and hide. open() launches
 * StorageActivity on a folder through AppLauncher.launch and waits until the StorageFragment's
 * adapter has items. From there each test acts the way a user would, through the edit bar, dialogs
 * and bottom sheets, and reads the result from the adapter, the disk and the manager model. Some
 * work, such as extraction, runs off the main thread, so waitFor alternates running the main
 * looper with short real-time sleeps.
 */
package com.dorvetor.filemanager.screen.storage

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import unnamed.BottomSheetHelper
import unnamed.CallbackDispatcher4
import unnamed.ChooseStorageSheet
import unnamed.CopyBottomSheet
import unnamed.OpenPathAction

@RunWith(RobolectricTestRunner::class)
class StorageActivityTest {

    /**
     * JUnit builds a new instance for each test, so this fixture is written again every time:
     * a.txt holds one byte, b.txt holds two, and sub is empty.
     */
    private val folder = File(Environment.getExternalStorageDirectory(), "Docs").apply {
        mkdirs()
        File(this, "a.txt").writeText("a")
        // Its two bytes are what the properties dialog later shows as "2 B".
        File(this, "b.txt").writeText("bb")
        File(this, "sub").mkdirs()
    }

    /** Opens the folder browser on [dir] and waits for its list. */
    private fun open(dir: File): StorageFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), StorageActivity::class.java)
            .putExtra("key_bundle", Bundle().apply { putString("key_storage_folder", dir.path) })
        val activity = AppLauncher.launch(intent, true) as StorageActivity
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.containerStorage) as StorageFragment
        // A null adapter counts as not ready. Opening an empty folder waits out the full ten
        // seconds and then returns anyway.
        waitFor { fragment.adapter?.fileList?.isNotEmpty() == true }
        return fragment
    }

    private fun waitFor(condition: () -> Boolean) {
        // waitFor gives up after ten seconds of real time without failing; the assertion that
        // follows is what catches a condition that never held.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs whatever the final background step posted, even when the condition
        // became true between rounds.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun names(fragment: StorageFragment) = fragment.adapter!!.fileList.map { it.fileName }

    private fun select(fragment: StorageFragment, name: String) {
        // Marks the adapter item directly rather than tapping its row. first throws if no item has
        // that name.
        fragment.adapter!!.fileList.first { it.fileName == name }.isSelected = true
    }

    /** Presses the edit bar's button [id], as the user taps it. */
    private fun press(fragment: StorageFragment, id: Int) {
        // The lookup goes inside baseBottomMenu so that only the edit bar's button with that id is
        // pressed.
        fragment.requireView().findViewById<View>(R.id.baseBottomMenu).findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [name] into the shown name dialog and presses OK. */
    private fun answerNameDialog(name: String) {
        // The same dialog layout, with renameEdit and renameOke, serves both rename and create
        // folder.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.renameEdit).setText(name)
        dialog.findViewById<TextView>(R.id.renameOke).performClick()
    }

    /** Writes Docs/[name] holding [entries], opens Docs, taps the archive and picks the sheet's row [choice]. */
    private fun extract(name: String, entries: Map<String, String>, choice: Int): StorageFragment {
        // use closes the stream, which finishes the archive before the folder is listed. An entry
        // such as "docs/a.txt" creates a nested path when it is extracted.
        ZipOutputStream(File(folder, name).outputStream()).use { zip ->
            entries.forEach { (entry, text) -> zip.putNextEntry(ZipEntry(entry)); zip.write(text.toByteArray()) }
        }
        val fragment = open(folder)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.fragment_storage_list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it.tag as? FileInfo)?.fileName == name }.performClick()
        val manager = fragment.requireActivity().supportFragmentManager
        waitFor { manager.fragments.any { it is BottomSheetHelper } }
        // single() fails the test if more than one BottomSheetHelper is present.
        manager.fragments.filterIsInstance<BottomSheetHelper>().single().requireView().findViewById<View>(choice).performClick()
        return fragment
    }

    private fun shown(fragment: StorageFragment, text: Int) =
        fragment.getString(text) in AppLauncher.visibleTexts(fragment.requireActivity().window.decorView)

    @Test
    fun extractingIntoTheFolderNamedAfterTheArchiveWritesThere() {
        // Extracting into a folder named after the archive turns pack.zip into Docs/pack, and the
        // entries keep their inner paths, so docs/a.txt lands at pack/docs/a.txt.
        val fragment = extract("pack.zip", mapOf("docs/a.txt" to "alpha", "b.txt" to "beta"), R.id.unzipFolder)
        waitFor { shown(fragment, R.string.extract_success) }
        assertEquals("alpha", File(folder, "pack/docs/a.txt").readText())
        assertEquals("beta", File(folder, "pack/b.txt").readText())
    }

    @Test
    fun extractHereClosesThePickerAndListsTheExtractedFile() {
        // Extract here first opens the destination picker, and copyParse confirms it. The test
        // passes once the picker is gone and c.txt is listed in Docs.
        val fragment = extract("pack.zip", mapOf("c.txt" to "gamma"), R.id.unzipHere)
        fun picker() = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().singleOrNull()
        waitFor { picker()?.binding != null }
        picker()!!.binding!!.copyParse.performClick()
        waitFor { picker() == null && "c.txt" in names(fragment) }
        assertTrue(picker() == null && "c.txt" in names(fragment))
    }

    @Test
    fun cancelStopsTheExtraction() {
        // Ten thousand entries keep the extraction running long enough to cancel it partway.
        val fragment = extract("big.zip", (1..10000).associate { "f$it.txt" to "x" }, R.id.unzipFolder)
        // The extraction starts on a background thread; Cancel comes as soon as it runs.
        repeat(5000) { if (fragment.fileTask == null) Thread.sleep(1) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        waitFor { shown(fragment, R.string.extract_error) }
        assertTrue(shown(fragment, R.string.extract_error))
        // list() gives null if the big folder was never made, and orEmpty turns that into zero.
        // Either way, fewer than 10000 files means the extraction stopped early.
        assertTrue(File(folder, "big").list().orEmpty().size < 10000)
    }

    @Test
    fun browsingAFolderListsItsFilesAndFolders() {
        val fragment = open(folder)
        assertEquals(setOf("a.txt", "b.txt", "sub"), names(fragment).toSet())
        assertTrue(AppLauncher.visibleTexts(fragment.requireActivity().window.decorView).contains("a.txt"))
        // The list keeps below the status bar.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.fragment_storage_list)
        // A status bar inset of 60 at the top is applied to the content root and must come back as
        // the list's top margin.
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(fragment.contentBinding!!.root, androidx.core.view.WindowInsetsCompat.Builder()
            .setInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars(), androidx.core.graphics.Insets.of(0, 60, 0, 0)).build())
        assertEquals(60, (list.layoutParams as android.view.ViewGroup.MarginLayoutParams).topMargin)
    }

    @Test
    fun createFolderFromTheMenuMakesItAndListsIt() {
        val fragment = open(folder)
        // The create-folder item is dispatched as if chosen from the menu, and the name dialog it
        // opens is then answered.
        CallbackDispatcher4(fragment).onMenuItemClick(RoboMenuItem(R.id.storageActionCreateFolder))
        answerNameDialog("New")
        waitFor { "New" in names(fragment) }
        assertTrue(File(folder, "New").isDirectory)
        assertTrue("New" in names(fragment))
    }

    @Test
    fun refreshFromTheMenuListsAFileMadeMeanwhile() {
        val fragment = open(folder)
        File(folder, "new.txt").writeText("n")
        // The headerMode view opens a popup whose list is searched for the row labelled "Refresh",
        // which is then clicked by its position.
        fragment.requireView().findViewById<View>(R.id.headerMode).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as android.widget.ListView
        menu.performItemClick(null, (0 until menu.count).first { menu.adapter.getItem(it).toString() == "Refresh" }, 0)
        waitFor { "new.txt" in names(fragment) }
        assertTrue("new.txt" in names(fragment))
    }

    @Test
    fun theEmptyFolderPictureGoesWhenAFolderWithFilesIsShown() {
        // Under the home folder, which Back resolves against.
        val docs = File(Constant.SDPath, "Notes").apply { File(this, "sub").mkdirs(); File(this, "a.txt").writeText("a") }
        val fragment = open(docs)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.fragment_storage_list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it.tag as? FileInfo)?.fileName == "sub" }.performClick()
        waitFor { fragment.mViewModel.currentPath.endsWith("sub") }
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.emptyView).visibility)
        // Back returns to Notes, which has files, so emptyView must be hidden again.
        fragment.requireView().findViewById<View>(R.id.imgBack).performClick()
        waitFor { "a.txt" in names(fragment) }
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun renameRenamesTheFileAndRefusesATakenName() {
        val fragment = open(folder)
        select(fragment, "a.txt")
        press(fragment, R.id.rename)
        // b.txt already exists, so the dialog stays open with the error text. The second answer,
        // c.txt, then goes through.
        answerNameDialog("b.txt")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(fragment.getString(R.string.file_name_exist), dialog.findViewById<TextView>(R.id.renameEditError).text)
        answerNameDialog("c.txt")
        waitFor { "c.txt" in names(fragment) }
        assertTrue(File(folder, "c.txt").exists())
        assertFalse(File(folder, "a.txt").exists())
        assertTrue("c.txt" in names(fragment))
    }

    @Test
    fun deleteAfterConfirmRemovesTheFileAndItsRow() {
        val fragment = open(folder)
        select(fragment, "sub")
        // Written after selecting, so the delete has to remove a folder that is not empty.
        File(folder, "sub/inner.txt").writeText("x")
        press(fragment, R.id.delete)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ok).performClick()
        waitFor { "sub" !in names(fragment) }
        assertFalse(File(folder, "sub").exists())
        assertEquals(setOf("a.txt", "b.txt"), names(fragment).toSet())
    }

    @Test
    fun longPressShowsTheBarWhoseButtonsDoTheirOwnJob() {
        val fragment = open(folder)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.fragment_storage_list)
        val row = names(fragment).indexOf("b.txt")
        // The row index comes from the adapter's order, so the long press hits b.txt wherever it
        // sorts.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.adapter!!.fileList[row].isSelected)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.baseBottomMenu).visibility)
        val words = AppLauncher.visibleTexts(fragment.requireView().findViewById(R.id.baseBottomMenu))
        // With one file selected the bar offers Properties and Pin to top but not Paste.
        assertTrue(words.toString(), words.containsAll(listOf("Properties", "Pin to top")) && "Paste" !in words)
        press(fragment, R.id.info)
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(AppLauncher.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("2 B"))
        Thread.sleep(850)
        press(fragment, R.id.copy)
        val sheet = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<ChooseStorageSheet>().single()
        // Copy hands the selected path to the storage chooser sheet.
        assertEquals(arrayListOf(File(folder, "b.txt").path), sheet.files)
    }

    @Test
    fun saveMovesTheSelectedFilesIntoTheSafeFolder() {
        val fragment = open(folder)
        select(fragment, "a.txt")
        select(fragment, "b.txt")
        press(fragment, R.id.save)
        waitFor { !File(folder, "a.txt").exists() && !File(folder, "b.txt").exists() }
        mapOf("a.txt" to "a", "b.txt" to "bb").forEach { (name, text) ->
            assertFalse(File(folder, name).exists())
            // In the safe, each file lives under dataSafe followed by its old folder's path, with
            // the encoded name, and keeps its content.
            assertEquals(text, File(Constant.dataSafe + folder.path, UtilsApps.encodeToBase64(name)).readText())
        }
    }

    /** Picks [target] as destination of the selected a.txt and pastes there in [mode]. */
    private fun paste(mode: CopyBottomSheet.CopyMode, target: File) {
        val fragment = open(folder)
        select(fragment, "a.txt")
        // Opens the CopyBottomSheet at target, and the sheet must report that path before
        // copyParse starts the paste.
        OpenPathAction(fragment, mode).invoke(target.path) { }
        fun sheet() = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().singleOrNull()
        waitFor { sheet()?.fileAdapter?.fileList?.isNotEmpty() == true }
        val sheet = sheet()!!
        assertEquals(target.path, sheet.currentPath)
        sheet.binding!!.copyParse.performClick()
        // Waits until the file has arrived and the sheet is no longer busy.
        waitFor { File(target, "a.txt").exists() && !sheet.isBusy }
    }

    @Test
    fun copyPastesIntoTheChosenFolderAndKeepsTheSource() {
        val target = File(folder, "sub")
        paste(CopyBottomSheet.CopyMode.COPY, target)
        assertEquals("a", File(target, "a.txt").readText())
        assertTrue(File(folder, "a.txt").exists())
    }

    @Test
    fun pasteOverAnExistingNameAsksAndNeverLosesTheSource() {
        val target = File(folder, "sub")
        // The target already holds an a.txt with other content, so the first paste runs into a
        // name conflict.
        File(target, "a.txt").writeText("old")
        val fragment = open(folder)
        var sheet: CopyBottomSheet? = null
        // Each round remembers the previous sheet and waits for a new one with its list loaded. It
        // then answers the conflict dialog with the given button, waits until the sheet is idle,
        // and dismisses it so the next round cannot pick it up again.
        fun pasteInto(dir: File, answer: Int) {
            val last = sheet
            waitFor { "a.txt" in names(fragment) }
            select(fragment, "a.txt")
            OpenPathAction(fragment, CopyBottomSheet.CopyMode.COPY).invoke(dir.path) { }
            fun shown() = fragment.requireActivity().supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().lastOrNull()
            waitFor { shown() !== last && shown()?.fileAdapter?.fileList?.isNotEmpty() == true }
            val sheet = shown()!!.also { sheet = it }
            sheet.binding!!.copyParse.performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(answer).performClick()
            waitFor { !sheet.isBusy }
            sheet.dismiss()
        }
        pasteInto(target, R.id.ExistReplace)
        assertEquals("a", File(target, "a.txt").readText())
        assertTrue(ShadowDialog.getShownDialogs().any { "Copying…" in AppLauncher.visibleTexts(it.window!!.decorView) })
        // Replacing a.txt with itself in its own folder must leave its content intact.
        pasteInto(folder, R.id.ExistReplace)
        assertEquals("a", File(folder, "a.txt").readText())
        // Keep both adds a second copy under another name, so Docs holds a.txt, b.txt, sub and
        // that copy, which makes four entries.
        pasteInto(folder, R.id.ExistKeepBoth)
        assertEquals(4, folder.listFiles()!!.size)
        assertEquals("a", File(folder, "a.txt").readText())
    }

    @Test
    fun moveTakesTheFileAway() {
        // Moved sits outside Docs, so the move has to leave the opened folder.
        val target = File(Environment.getExternalStorageDirectory(), "Moved").apply { mkdirs() }
        paste(CopyBottomSheet.CopyMode.MOVE, target)
        assertEquals("a", File(target, "a.txt").readText())
        assertFalse(File(folder, "a.txt").exists())
    }

    @Test
    fun favouritePinAndHideAreKeptInTheManagerModel() {
        val fragment = open(folder)
        val app = MainApplication.instance!!
        val path = File(folder, "b.txt").path

        select(fragment, "b.txt")
        press(fragment, R.id.baseMenuAddToFavorite)
        assertTrue(app.managerModel.listFavourite.any { it.path == path })

        Thread.sleep(850)
        select(fragment, "b.txt")
        press(fragment, R.id.baseMenuPinToTop)
        // Pinning puts b.txt at the head of the list.
        waitFor { names(fragment).firstOrNull() == "b.txt" }
        assertEquals("b.txt", names(fragment).first())

        Thread.sleep(850)
        select(fragment, "b.txt")
        press(fragment, R.id.baseMenuHide)
        // The non-empty check keeps a list that is still reloading from passing for "b.txt is
        // gone".
        waitFor { "b.txt" !in names(fragment) && names(fragment).isNotEmpty() }
        assertFalse("b.txt" in names(fragment))

        val model = app.managerModel
        // Pins are matched on filePath, while favourites and hidden entries are matched on path.
        assertTrue(model.listPin.any { it.filePath == path })
        assertTrue(model.listHidden.any { it.path == path })
    }

    @Test
    fun backAndTheBreadcrumbFromASubfolderOfTheOpenedFolderStayInIt() {
        // Docs gets an empty deep folder inside sub, so the deepest level lists nothing.
        val docs = File(Constant.SDPath, "Docs").apply { File(this, "sub/deep").mkdirs() }
        val fragment = open(docs)
        val view = fragment.requireView()
        fun tap(list: Int, text: String) = view.findViewById<RecyclerView>(list).run {
            (0 until childCount).map { getChildAt(it) }.first { text in AppLauncher.visibleTexts(it) }.performClick()
        }
        tap(R.id.fragment_storage_list, "sub")
        waitFor { "deep" in names(fragment) }
        tap(R.id.fragment_storage_list, "deep")
        waitFor { names(fragment).isEmpty() && fragment.mViewModel.currentPath.endsWith("deep") }
        val crumbs = view.findViewById<RecyclerView>(R.id.fragment_storage_path)
        val docsCrumb = (0 until crumbs.childCount).map { crumbs.getChildAt(it) as ViewGroup }.first { "Docs" in AppLauncher.visibleTexts(it) }
        // Each breadcrumb holds a group whose first child is the name text and whose second is its
        // icon.
        val (name, icon) = (docsCrumb.getChildAt(0) as ViewGroup).let { it.getChildAt(0) to it.getChildAt(1) }
        assertEquals("Docs", (name as TextView).text.toString())
        assertTrue(icon.visibility == View.VISIBLE && (icon as ImageView).drawable != null)
        // Back from deep returns to sub, whose only entry is deep.
        view.findViewById<View>(R.id.imgBack).performClick()
        waitFor { "deep" in names(fragment) }
        assertEquals(listOf("deep"), names(fragment))
        // Tapping the Docs crumb jumps straight back to the opened folder.
        tap(R.id.fragment_storage_path, "Docs")
        waitFor { "sub" in names(fragment) }
        assertTrue("sub" in names(fragment))
    }
}
