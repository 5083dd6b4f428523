/*
 * Exercises MainActivity's home screen and the screens it leads to: the function tiles, Search,
 * Recent, Documents, hidden files and favourites. Each test writes small files under external
 * storage, launches a screen through AppLauncher, and waits with AppLauncher.idleUntil or idle()
 * until the asynchronous lists fill. Selection starts with a long press and further taps add rows;
 * the bottom bar found by baseBottomMenu then offers actions, checked through started intents,
 * dialogs, sheets and the files on disk. The hidden and favourite lists come from
 * MainApplication's managerModel, so choose() fills them before their screens open.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.favourite.FavouriteActivity
import com.dorvetor.filemanager.screen.hide.HideActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DocumentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Launches the app through its package's launch intent; the cast expects that intent to open
     * MainActivity.
     */
    private fun home(): MainActivity = RuntimeEnvironment.getApplication().let {
        AppLauncher.launch(it.packageManager.getLaunchIntentForPackage(it.packageName)!!, true) as MainActivity
    }

    @Test
    fun eachTileOpensItsScreen() {
        val main = home()
        // Each tap is followed by idle(), so that posted work runs before the started intent is
        // read.
        fun click(id: Int) {
            main.findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Each tile must start its own activity class. nextStartedActivity takes the oldest unread
        // intent, so each check reads the intent that tile started.
        for ((id, screen) in listOf(
            R.id.appFunction to AppActivity::class.java, R.id.documentFunction to DocumentActivity::class.java,
            R.id.moreFunction to MoreActivity::class.java, R.id.analysisFunction to AnalysisActivity::class.java,
            R.id.cleanFunction to CleanActivity::class.java, R.id.imageFunction to ImageActivity::class.java,
            R.id.audioFunction to AudioActivity::class.java, R.id.videoFunction to VideoActivity::class.java,
            R.id.headerHomeSetting to SettingActivity::class.java,
        )) {
            click(id)
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // Storage and Download both open StorageActivity, told apart by the folder stored under
        // key_storage_folder in key_bundle.
        for ((id, folder) in listOf(R.id.storageFunction to Constant.SDPath, R.id.downloadFunction to Constant.downloadFolder)) {
            click(id)
            val started = shadowOf(main).nextStartedActivity
            assertEquals(StorageActivity::class.java.name, started.component!!.className)
            assertEquals(folder, started.getBundleExtra("key_bundle")!!.getString("key_storage_folder"))
        }
        // Search and Recent become MainActivity's current fragment instead of starting another
        // activity.
        click(R.id.headerHomeSearch)
        assertEquals(SearchFragment::class.java, main.currentFragment!!.javaClass)
        click(R.id.recentFunctionClick)
        assertEquals(RecentFilesFragment::class.java, main.currentFragment!!.javaClass)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens Search from home's header and types [text], until [count] results show. */
    private fun searchFor(main: MainActivity, text: String, count: Int): SearchFragment {
        main.findViewById<View>(R.id.headerHomeSearch).performClick()
        idle()
        val search = main.currentFragment as SearchFragment
        search.requireView().findViewById<EditText>(R.id.searchBox).setText(text)
        // Waits for exactly count rows, so the caller must state how many files the text should
        // match.
        AppLauncher.idleUntil { search.requireView().findViewById<RecyclerView>(R.id.recentFileList).adapter!!.itemCount == count }
        return search
    }

    /** Opens Recent from home's tile. */
    private fun openRecent(main: MainActivity): RecentFilesFragment {
        main.findViewById<View>(R.id.recentFunctionClick).performClick()
        idle()
        return main.currentFragment as RecentFilesFragment
    }

    /** Long-presses row [i] of [list], as the user does to select it. */
    private fun longPress(list: RecyclerView, i: Int = 0) {
        // The view holder for the position is null until the row is laid out, and the !! then
        // fails the test.
        list.findViewHolderForAdapterPosition(i)!!.itemView.performLongClick()
        idle()
    }

    private fun bar(fragment: Fragment) = fragment.requireView().findViewById<View>(R.id.baseBottomMenu)

    /**
     * Creates each path's parent folders and writes the one-character text x.
     */
    private fun write(vararg paths: String) = paths.forEach {
        File(Environment.getExternalStorageDirectory(), it).apply { parentFile!!.mkdirs(); writeText("x") }
    }

    @Test
    fun backFromSearchOrRecentLeavesHomeUnderneathHidden() {
        val main = home()
        // Search is opened both before and after Recent, so leaving and returning is checked more
        // than once.
        for (id in listOf(R.id.headerHomeSearch, R.id.recentFunctionClick, R.id.headerHomeSearch)) {
            main.findViewById<View>(id).performClick()
            idle()
            // HomeFragment stays in the fragment manager but is hidden while Search or Recent is
            // on top.
            assertTrue(main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().isHidden)
            main.onBackPressed()
            idle()
        }
    }

    @Test
    fun searchShowsTheBarOnLongPressAndTheEmptyViewWhenNothingMatches() {
        write("Download/a.pdf", "Download/b.txt")
        val main = home()
        // a.pdf matches only one of the two files written.
        val search = searchFor(main, "a.pdf", 1)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        longPress(list)
        assertEquals(View.VISIBLE, bar(search).visibility)
        // Among the bar's visible texts is the English label Select all.
        assertTrue("Select all" in AppLauncher.visibleTexts(bar(search)))
        bar(search).findViewById<View>(R.id.delete).performClick()
        // Delete asks first: the dialog with tv_ok must be showing before it is dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing && ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok) != null)
        ShadowDialog.getLatestDialog().dismiss()
        // A text that matches no file empties the list, which must then show the empty view with
        // its Nothing here text.
        search.requireView().findViewById<EditText>(R.id.searchBox).setText("nothing-like-it")
        AppLauncher.idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, search.requireView().findViewById<View>(R.id.emptyView).visibility)
        assertTrue(AppLauncher.visibleTexts(search.requireView().findViewById(R.id.emptyView)).contains("Nothing here"))
    }

    @Test
    fun recentLongPressSelectsTheRowAndBackLeavesSelection() {
        write("Download/a.pdf", "Music/s.mp3")
        val main = home()
        val recent = openRecent(main)
        val list = recent.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        longPress(list)
        // The long press both selects the first row and shows the bar.
        assertTrue(recent.adapter!!.filteredItems[0].isSelected)
        assertEquals(View.VISIBLE, bar(recent).visibility)
        val path = recent.adapter!!.filteredItems[0].path
        bar(recent).findViewById<View>(R.id.baseMenuAddToHomeScreen).performClick()
        // Add to home screen pins one shortcut whose id is the file's path.
        assertEquals(listOf(path), main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.map { it.id })
        // Waits for row 0 to be laid out again before the second long press.
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        longPress(list)
        bar(recent).findViewById<View>(R.id.back).performClick()
        // back in the bar ends selection mode.
        assertEquals(false, recent.adapter!!.selectionMode)
    }

    @Test
    fun recentHeaderSelectAllTicksEveryRowThenClears() {
        write("Download/a.pdf", "Download/b.txt")
        val main = home()
        val recent = openRecent(main)
        val list = recent.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        longPress(list)
        // checkAll toggles: the first tap selects both rows and the second clears them.
        recent.requireView().findViewById<View>(R.id.checkAll).performClick()
        assertEquals(2, recent.adapter!!.getSelectedItems().size)
        recent.requireView().findViewById<View>(R.id.checkAll).performClick()
        assertEquals(0, recent.adapter!!.getSelectedItems().size)
    }

    @Test
    fun recentOpensATappedPhotoInThePreview() {
        write("Pictures/p.jpg")
        val main = home()
        val list = openRecent(main).requireView().findViewById<RecyclerView>(R.id.recentFileList)
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A jpg tapped in Recent opens PhotoPreviewActivity.
        assertEquals(PhotoPreviewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** MainActivity's reload (as the copy sheet's exit runs it) after a shown file was deleted by another app. */
    @Test
    fun recentDropsTheRowOfAFileDeletedElsewhereWhenTheFilesLoadAgain() {
        write("Pictures/p.jpg", "Download/a.pdf")
        val main = home()
        val list = openRecent(main).requireView().findViewById<RecyclerView>(R.id.recentFileList)
        // Both rows must be laid out before p.jpg is deleted behind the app's back.
        AppLauncher.idleUntil { list.childCount == 2 }
        File(Environment.getExternalStorageDirectory(), "Pictures/p.jpg").delete()
        main.cancelTasks()
        // After cancelTasks the reload must drop p.jpg, leaving one row.
        AppLauncher.idleUntil { list.adapter!!.itemCount == 1 }
        idle()
        // Only names ending in the two extensions are compared, so other visible texts in the rows
        // are ignored.
        assertEquals(listOf("a.pdf"), AppLauncher.visibleTexts(list).filter { it.endsWith(".pdf") || it.endsWith(".jpg") })
    }

    @Test
    fun searchHeaderSelectsAllCancelsAndExitsToHome() {
        write("Download/a1.txt", "Download/a2.txt")
        val main = home()
        val search = searchFor(main, ".txt", 2)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        longPress(list)
        search.requireView().findViewById<View>(R.id.checkAll).performClick()
        assertEquals(2, search.adapter!!.getSelectedItems().size)
        // imgCancel ends selection but keeps Search on screen; imgCancelSearch then returns to
        // HomeFragment without finishing the activity.
        search.requireView().findViewById<View>(R.id.imgCancel).performClick()
        idle()
        assertTrue(!main.isFinishing && !search.adapter!!.isSelectionMode && main.currentFragment === search)
        search.requireView().findViewById<View>(R.id.imgCancelSearch).performClick()
        idle()
        assertTrue(!main.isFinishing && main.currentFragment is HomeFragment)
    }

    @Test
    fun searchCountsASecondRowTappedAndHidesTheOneItemActions() {
        write("Download/a1.txt", "Download/a2.txt")
        val search = searchFor(home(), ".txt", 2)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        longPress(list)
        // Tapping a second row while selecting adds it to the selection.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("2 selected", search.requireView().findViewById<TextView>(R.id.tvChoose).text.toString())
        // With two rows chosen, the actions that work on a single item (open, rename, open
        // location and add to home screen) must be gone.
        for (id in listOf(R.id.open, R.id.rename, R.id.baseMenuOpenLocation, R.id.baseMenuAddToHomeScreen)) {
            assertEquals(View.GONE, bar(search).findViewById<View>(id).visibility)
        }
    }

    @Test
    fun searchExtractsATappedArchiveIntoItsFolderAndShowsIt() {
        val zip = File(Environment.getExternalStorageDirectory(), "Download/z.zip").apply { parentFile!!.mkdirs() }
        // The zip holds one entry, in.txt, with a single byte.
        java.util.zip.ZipOutputStream(zip.outputStream()).use { it.putNextEntry(java.util.zip.ZipEntry("in.txt")); it.write(1) }
        val main = home()
        main.findViewById<View>(R.id.headerHomeSearch).performClick()
        idle()
        val list = main.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        main.currentFragment!!.requireView().findViewById<EditText>(R.id.searchBox).setText("z.zip")
        AppLauncher.idleUntil { list.adapter!!.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The extract sheet is a BottomSheetHelper; its unzipFolder choice extracts into a folder
        // named after the archive.
        main.supportFragmentManager.fragments.filterIsInstance<BottomSheetHelper>().single().requireDialog()
            .findViewById<View>(R.id.unzipFolder).performClick()
        AppLauncher.idleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == StorageActivity::class.java.name }
        // z.zip extracts into Download/z, so in.txt ends up at Download/z/in.txt.
        assertTrue(File(zip.parentFile, "z/in.txt").exists())
        // The test ends only once the search fragment's fileTask is back to null.
        AppLauncher.idleUntil { (main.currentFragment as SearchFragment).fileTask == null }
    }

    @Test
    fun recentBarExtractOffersTheExtractToSheetAndExtractsWhereChosen() {
        val zip = File(Environment.getExternalStorageDirectory(), "Download/pack.zip").apply { parentFile!!.mkdirs() }
        java.util.zip.ZipOutputStream(zip.outputStream()).use {
            for (entry in listOf("a.txt", "dir/b.txt")) { it.putNextEntry(java.util.zip.ZipEntry(entry)); it.write(1) }
        }
        val main = home()
        val recent = openRecent(main)
        val list = recent.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        longPress(list)
        Thread.sleep(850)
        bar(recent).findViewById<View>(R.id.extract).performClick()
        idle()
        main.supportFragmentManager.fragments.filterIsInstance<BottomSheetHelper>().single().requireDialog()
            .findViewById<View>(R.id.unzipFolder).performClick()
        // The nested entry dir/b.txt is awaited, because it needs a folder created inside pack.
        AppLauncher.idleUntil { File(zip.parentFile, "pack/dir/b.txt").exists() }
        assertTrue(File(zip.parentFile, "pack/a.txt").exists())
    }

    @Test
    fun documentsOpenOnTapAndSelectOnLongPress() {
        write("Documents/a.pdf")
        // DocumentActivity lists the Documents folder, where a.pdf is the only file.
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), DocumentActivity::class.java), true)
        val list = activity.findViewById<RecyclerView>(R.id.documentList)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A tap opens the file with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        longPress(list)
        // The adapter is an ApkListAdapter, and its items carry the selection flag.
        assertTrue((list.adapter as ApkListAdapter).items[0].isSelected)
        val fragment = (activity as DocumentActivity).currentFragment as DocumentFragment
        // save in the bar must end with a dialog showing.
        bar(fragment).findViewById<View>(R.id.save).performClick()
        AppLauncher.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun documentsBarSharesCopiesAndDeletesTheTwoChosen() {
        write("Documents/a.pdf", "Documents/b.pdf")
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), DocumentActivity::class.java), true)
        val list = activity.findViewById<RecyclerView>(R.id.documentList)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        longPress(list)
        // Tapping row 1 during selection adds the second file, so both are chosen.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val fragment = (activity as DocumentActivity).currentFragment as DocumentFragment
        bar(fragment).findViewById<View>(R.id.share).performClick()
        // Two chosen files are shared with ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(activity).nextStartedActivity.action)
        bar(fragment).findViewById<View>(R.id.copy).performClick()
        idle()
        // Copy opens a ChooseStorageSheet that holds both chosen files.
        assertEquals(2, activity.supportFragmentManager.fragments.filterIsInstance<ChooseStorageSheet>().single().files.size)
        Thread.sleep(850)
        bar(fragment).findViewById<View>(R.id.delete).performClick()
        // tv_ok confirms the delete, and the Documents folder must end up empty.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        AppLauncher.idleUntil { File(Environment.getExternalStorageDirectory(), "Documents").list()!!.isEmpty() }
    }

    @Test
    fun documentsHidingTheTwoChosenLeavesOnlyTheTitleHeader() {
        write("Documents/a.pdf", "Documents/b.pdf", "Documents/c.pdf")
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), DocumentActivity::class.java), true)
        val list = activity.findViewById<RecyclerView>(R.id.documentList)
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
        longPress(list)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Hiding the two chosen rows leaves one of the three.
        bar((activity as DocumentActivity).currentFragment as DocumentFragment).findViewById<View>(R.id.baseMenuHide).performClick()
        AppLauncher.idleUntil { list.adapter!!.itemCount == 1 }
        idle()
        // The header shows only its four texts, and the empty view stays gone because one document
        // remains.
        assertEquals(listOf("Back", "Menu", "Search", "Documents"), AppLauncher.visibleTexts(activity.findViewById(R.id.header)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun documentsSortBySizeDescendingAndAHiddenOneStaysHiddenWhenOpenedAgain() {
        // Sizes of 10, 3000 and 700 bytes give a known descending order: b_big, c_mid, a_small.
        for ((name, size) in listOf("a_small.txt" to 10, "b_big.pdf" to 3000, "c_mid.docx" to 700))
            File(Environment.getExternalStorageDirectory(), "Documents/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }
        fun open() = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), DocumentActivity::class.java), true) as DocumentActivity
        fun names(list: RecyclerView) = (list.adapter as ApkListAdapter).items.map { it.name }
        var activity = open()
        var list = activity.findViewById<RecyclerView>(R.id.documentList)
        AppLauncher.idleUntil { list.adapter!!.itemCount == 3 }
        // headerMode turns on selection, which brings up the bar with sort.
        activity.findViewById<View>(R.id.headerMode).performClick()
        bar(activity.currentFragment!!).findViewById<View>(R.id.sort).performClick()
        // sortSize, orderDec and sortOk are tapped in that order in the latest dialog.
        for (id in listOf(R.id.sortSize, R.id.orderDec, R.id.sortOk)) ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        AppLauncher.idleUntil { names(list) == listOf("b_big.pdf", "c_mid.docx", "a_small.txt") }
        activity.onBackPressed()
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        // In descending size order row 1 is c_mid.docx, so that is the file hidden.
        longPress(list, 1)
        bar(activity.currentFragment!!).findViewById<View>(R.id.baseMenuHide).performClick()
        AppLauncher.idleUntil { list.adapter!!.itemCount == 2 }
        // A fresh DocumentActivity must keep the size order and leave out the hidden c_mid.docx.
        activity = open()
        list = activity.findViewById(R.id.documentList)
        AppLauncher.idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("b_big.pdf", "a_small.txt"), names(list))
    }

    @Test
    fun searchMovingTheTwoChosenListsThemUnderTheirNewFolder() {
        write("Documents/report.txt", "Documents/notes.txt")
        val target = File(Environment.getExternalStorageDirectory(), "Target").apply { mkdirs() }
        val main = home()
        val search = searchFor(main, ".txt", 2)
        val list = search.requireView().findViewById<RecyclerView>(R.id.recentFileList)
        longPress(list)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Thread.sleep(850)
        bar(search).findViewById<View>(R.id.move).performClick()
        idle()
        // onDoneCallback is called directly with Target's path instead of walking the sheet's
        // folders; its callback is left empty.
        main.supportFragmentManager.fragments.filterIsInstance<ChooseStorageSheet>().single().onDoneCallback(target.path) { }
        idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().single()
        // binding stays null until the sheet's view exists.
        AppLauncher.idleUntil { sheet.binding != null }
        sheet.binding!!.copyParse.performClick()
        // Waits for the moved file and for the sheet to stop being busy before leaving it.
        AppLauncher.idleUntil { File(target, "notes.txt").exists() && !sheet.isBusy }
        sheet.binding!!.imgBack.performClick()
        // A lambda, so each poll reads the adapter's list again.
        val results = { (list.adapter as ApkDocAdapter2).mListApp.map { File(it.path!!).parent } }
        // Both results must now have Target as their parent folder.
        AppLauncher.idleUntil { results() == listOf(target.path, target.path) }
        AppLauncher.idleUntil { search.requireView().findViewById<View>(R.id.baseLoadingView).visibility == View.GONE }
    }

    /** Opens [screen] over the files [names] (written under Download and kept in [list]) in selection mode. */
    private fun choose(screen: Class<*>, list: MutableList<ApkDocItem>, listId: Int, vararg names: String): Activity {
        // Each file is written under Download and added to list with its path, DocumentType.ALL
        // and txt.
        for (name in names) {
            write("Download/$name")
            val path = File(Environment.getExternalStorageDirectory(), "Download/$name").path
            list.add(ApkDocItem(path, DocumentType.ALL, "txt", name, path))
        }
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), screen), true)
        // Waits until the screen's list shows one row per name.
        AppLauncher.idleUntil { (activity.findViewById<RecyclerView>(listId).adapter?.itemCount ?: 0) == names.size }
        // headerMode turns on selection mode before the activity is returned.
        activity.findViewById<View>(R.id.headerMode).performClick()
        idle()
        return activity
    }

    @Test
    fun tickingAHiddenFileShowsTheUnhideBar() {
        val activity = choose(HideActivity::class.java, MainApplication.instance!!.managerModel.listHidden, R.id.hiddenFileList, "h.txt")
        activity.findViewById<RecyclerView>(R.id.hiddenFileList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.menuHide).visibility)
    }

    @Test
    fun aHiddenArchiveOpensItsExtractSheetOnTapAndIsSelectedOnLongPress() {
        write("Download/h.zip")
        val path = File(Environment.getExternalStorageDirectory(), "Download/h.zip").path
        // Added with DocumentType.ZIP, so the hidden list holds an archive that a tap can extract.
        MainApplication.instance!!.managerModel.listHidden.add(ApkDocItem(path, DocumentType.ZIP, "zip", "h.zip", path))
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), HideActivity::class.java), true) as HideActivity
        val list = activity.findViewById<RecyclerView>(R.id.hiddenFileList)
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is BottomSheetHelper })
        longPress(list)
        // The count text must be shown and start with 1 and a space.
        assertTrue(activity.findViewById<TextView>(R.id.tvChoose).run { isShown && text.startsWith("1 ") })
    }

    @Test
    fun selectAllTicksEveryFavourite() {
        val activity = choose(FavouriteActivity::class.java, MainApplication.instance!!.managerModel.listFavourite, R.id.favouriteFileList, "f.txt", "g.txt")
        activity.findViewById<View>(R.id.checkAll).performClick()
        idle()
        // Selection is read from the shared favourite list, whose items the screen marks.
        assertTrue(MainApplication.instance!!.managerModel.listFavourite.all { it.isSelected })
    }

    @Test
    fun favouriteInfoShowsThePropertiesAndBackLeaves() {
        val activity = choose(FavouriteActivity::class.java, MainApplication.instance!!.managerModel.listFavourite, R.id.favouriteFileList, "f.txt")
        activity.findViewById<RecyclerView>(R.id.favouriteFileList).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        idle()
        activity.findViewById<View>(R.id.favouriteInfo).performClick()
        AppLauncher.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(AppLauncher.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("f.txt"))
        ShadowDialog.getLatestDialog().dismiss()
        // imgBack is tapped twice, with idle() after each tap, and the activity must then be
        // finishing.
        repeat(2) { activity.findViewById<View>(R.id.imgBack).performClick(); idle() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun favouritePropertiesOfOneLeaveSelectionWithItsBar() {
        val activity = choose(FavouriteActivity::class.java, MainApplication.instance!!.managerModel.listFavourite, R.id.favouriteFileList, "f.txt")
        activity.findViewById<RecyclerView>(R.id.favouriteFileList).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        idle()
        activity.findViewById<View>(R.id.favouriteInfo).performClick()
        AppLauncher.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // While the properties dialog is up, menuFavourite is gone and tvScreen is visible.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.menuFavourite).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvScreen).visibility)
    }

    @Test
    fun favouritesWithNothingInThemShowTheEmptyView() {
        val favourites = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), FavouriteActivity::class.java), true)
        // With no favourites, the screen must show its Nothing here text.
        AppLauncher.idleUntil { "Nothing here" in AppLauncher.visibleTexts(favourites.window.decorView) }
    }

    @Test
    fun countersAndStripFillFromTheLoadedFiles() {
        val root = Environment.getExternalStorageDirectory()
        // Each file is 10 bytes, and .cache is a dot folder.
        for (path in listOf("Download/a.pdf", "Music/s.mp3", ".cache/c.txt")) {
            File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        }
        val main = home()
        val strip = main.findViewById<RecyclerView>(R.id.homeRecentList).adapter as AppListAdapter2
        val files = main.findViewById<TextView>(R.id.downloadFunctionCount)
        val rows = main.findViewById<TextView>(R.id.documentFunctionCount)
        // Polls up to 100 times with 50 ms sleeps, about five seconds in all, until both counters
        // and the strip are filled, idling the main looper after each sleep.
        for (i in 0 until 100) {
            if (files.text.isNotEmpty() && rows.text.isNotEmpty() && strip.items.isNotEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Files outside dot folders; every row, folders and dot folders included (root, 3 folders, 3 files).
        assertEquals("2", files.text)
        assertEquals("7", rows.text)
        // The Recent strip must hold both files that lie outside dot folders.
        assertTrue(strip.items.any { it.name == "a.pdf" } && strip.items.any { it.name == "s.mp3" })
    }
}
