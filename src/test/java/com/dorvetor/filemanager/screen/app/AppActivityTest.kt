/*
 * Drives AppActivity under Robolectric across its two tabs: installed apps, faked through the
 * shadow package manager, and APK files written into external storage. Tests open the activity on
 * a tab through key_start_app_screen, wait on the main looper for that tab's adapter to fill, then
 * tap rows, the header or the bottom bar. They check the lists, dialogs, files on storage and
 * started intents. Helpers find each tab fragment by type in the activity's fragment manager and a
 * row by file name, and paste runs the whole copy or move flow through the storage and copy
 * sheets.
 */
package com.dorvetor.filemanager.screen.app

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.view.View
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ApkListFragment
import unnamed.AppListFragment
import unnamed.ChooseStorageSheet
import unnamed.CopyBottomSheet
import unnamed.DeleteItemDialog

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val root = Environment.getExternalStorageDirectory()

    /**
     * Points the package's source at a real 100-byte file in storage. nonLocalizedLabel is the
     * name the list shows, and firstInstallTime lets tests give apps distinct install times.
     */
    private fun install(label: String, installed: Long) {
        val apk = File(root, "$label.bin").apply { writeBytes(ByteArray(100)) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.$label"; firstInstallTime = installed
            applicationInfo = ApplicationInfo().apply {
                packageName = "org.example.$label"; nonLocalizedLabel = label; sourceDir = apk.path; publicSourceDir = apk.path
            }
        })
    }

    /**
     * Start tab 0 shows the installed apps and tab 1 the APK files.
     */
    private fun open(screen: Int): AppActivity = Robolectric.buildActivity(AppActivity::class.java,
        Intent(app, AppActivity::class.java).putExtra("key_bundle", Bundle().apply { putInt("key_start_app_screen", screen) }))
        .setup().get()

    private fun apkTab(activity: AppActivity): ApkListFragment {
        // Every APK test writes two files, so waiting for at least two rows means the scan has
        // listed them.
        AppLauncher.idleUntil { (apks(activity).adapter?.displayItems?.size ?: 0) >= 2 }
        return apks(activity)
    }

    private fun apks(activity: AppActivity) = activity.supportFragmentManager.fragments.filterIsInstance<ApkListFragment>().first()

    private fun apps(activity: AppActivity) = activity.supportFragmentManager.fragments.filterIsInstance<AppListFragment>().first()

    /**
     * The row must be laid out. findViewHolderForAdapterPosition gives null for a position with no
     * view, and a name that is not found gives -1; either way the !! fails.
     */
    private fun row(fragment: ApkListFragment, name: String): View {
        val position = fragment.adapter!!.displayItems.indexOfFirst { it.path!!.endsWith(name) }
        return fragment.binding!!.rvApps.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Two 2048-byte files, returned in the order a.apk, b.apk for destructuring.
     */
    private fun twoApks() = listOf("a.apk", "b.apk").map { File(root, it).apply { writeBytes(ByteArray(2048)) } }

    @Test
    fun listsTheInstalledApps() {
        install("Notes", 0)
        val activity = open(0)
        // Stops waiting as soon as Notes shows; otherwise it gives up after ten rounds of 100 ms
        // real and 300 ms looper time and lets the assertion report.
        repeat(10) { if ("Notes" !in AppLauncher.visibleTexts(activity.window.decorView)) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) } }
        assertTrue(AppLauncher.visibleTexts(activity.window.decorView).contains("Notes"))
    }

    @Test
    fun sortByNameDescendingReordersTheApps() {
        install("Alpha", 2000)
        install("Beta", 1000)
        val activity = open(0)
        // Other packages can be installed under Robolectric, so only the two test apps are
        // compared.
        fun names() = apps(activity).appAdapter!!.mListApp.map { it.appName }.filter { it == "Alpha" || it == "Beta" }
        AppLauncher.idleUntil { names().size == 2 }
        // Alpha before Beta fits both name ascending and newest install first (2000 over 1000), so
        // this order alone does not show which sort is active; the descending name sort below must
        // flip it.
        assertEquals(listOf("Alpha", "Beta"), names())
        apks(activity).requireView().findViewById<View>(R.id.sort).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.sortName).performClick()
        dialog.findViewById<View>(R.id.orderDec).performClick()
        dialog.findViewById<View>(R.id.sortOk).performClick()
        AppLauncher.idleUntil { names() == listOf("Beta", "Alpha") }
    }

    @Test
    fun sortByNameReordersTheApksBothWays() {
        twoApks()
        val fragment = apkTab(open(1))
        // Sorts descending and then ascending, each through the dialog, so the second pass proves
        // ascending is applied rather than the order just flipping back and forth.
        for ((order, names) in listOf(R.id.orderDec to listOf("b.apk", "a.apk"), R.id.orderAsc to listOf("a.apk", "b.apk"))) {
            fragment.requireView().findViewById<View>(R.id.ibSort).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(R.id.sortName).performClick()
            dialog.findViewById<View>(order).performClick()
            dialog.findViewById<View>(R.id.sortOk).performClick()
            AppLauncher.idleUntil { fragment.adapter!!.displayItems.map { it.name } == names }
        }
    }

    @Test
    fun choosingAnAppShowsTheCountAndCancel() {
        install("Notes", 0)
        val activity = open(0)
        val list = apps(activity).contentBinding!!.e
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The test expects exactly one app counted after the long press and the tap on this same
        // row.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The chosen count and the cancel button sit in the activity's header, not in the tab.
        val header = activity.contentBinding!!
        assertEquals(View.VISIBLE, header.imgCancel.visibility)
        assertEquals("1 ${activity.getString(R.string.selected)}", header.tvChoose.text.toString())
        assertTrue(header.tvChoose.isShown)
        header.imgCancel.performClick()
        // Cancel swaps the chosen count back for the screen title.
        assertTrue(header.tvScreen.isShown)
    }

    @Test
    fun apkTabListsTheApkFilesAndOpensOneToInstall() {
        twoApks()
        val activity = open(1)
        val fragment = apkTab(activity)
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("a.apk", "b.apk")))
        row(fragment, "b.apk").performClick()
        // Tapping an APK row outside choosing hands the file to another activity with the
        // package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }

    @Test
    fun apkDeleteRemovesTheChosenFile() {
        val (a, b) = twoApks()
        val fragment = apkTab(open(1))
        row(fragment, "a.apk").performLongClick()
        fragment.requireView().findViewById<View>(R.id.delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm dialog is a DeleteItemDialog in the tab's child fragment manager; its
        // positive button runs the delete.
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<DeleteItemDialog>().first().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil { fragment.adapter!!.displayItems.size == 1 }
        assertFalse(a.exists())
        assertTrue(b.exists())
    }

    /** Chooses a.apk, presses [button] and pastes it into a new folder; returns that folder. */
    private fun paste(button: Int): File {
        twoApks()
        val target = File(root, "Target").apply { mkdirs() }
        val activity = open(1)
        val fragment = apkTab(activity)
        row(fragment, "a.apk").performLongClick()
        fragment.requireView().findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Calls the storage sheet's callback directly with the target folder, skipping the storage
        // choice; a CopyBottomSheet is then expected in the activity.
        activity.supportFragmentManager.fragments.filterIsInstance<ChooseStorageSheet>().first().onDoneCallback(target.path) { }
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CopyBottomSheet>().first()
        AppLauncher.idleUntil { sheet.binding != null }
        sheet.binding!!.copyParse.performClick()
        // Waits for both the pasted file and an idle sheet, so a move has finished removing the
        // source before callers check it.
        AppLauncher.idleUntil { File(target, "a.apk").exists() && !sheet.isBusy }
        return target
    }

    @Test
    fun apkCopyPastesIntoTheChosenFolder() {
        paste(R.id.copy)
        // Copy leaves the source in place.
        assertTrue(File(root, "a.apk").exists())
    }

    @Test
    fun apkMoveTakesTheFileAway() {
        paste(R.id.move)
        // Move leaves nothing at the source.
        assertFalse(File(root, "a.apk").exists())
    }

    @Test
    fun apkCopyClosesTheChooseStorageSheetWhenAStorageIsPicked() {
        twoApks()
        val activity = open(1)
        val fragment = apkTab(activity)
        row(fragment, "a.apk").performLongClick()
        fragment.requireView().findViewById<View>(R.id.copy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheets = { activity.supportFragmentManager.fragments }
        // Picking external storage on the real sheet must replace it with the copy sheet.
        sheets().filterIsInstance<ChooseStorageSheet>().single().binding!!.chooseStorageExternal.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheets().none { it is ChooseStorageSheet } && sheets().any { it is CopyBottomSheet })
    }

    @Test
    fun theHeaderSortButtonOpensTheSortDialogOnBothTabs() {
        val activity = open(0)
        for (tab in listOf(apps(activity), apks(activity))) {
            tab.requireView().findViewById<View>(R.id.ibSort).performClick()
            assertTrue(ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.sortOk) != null } == true)
            // The next tab's check needs a new latest dialog; a dismissed one fails the isShowing
            // test, so a sort button that opened nothing would be caught.
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    /** The Apps tab once Notes and Maps are both listed. */
    private fun twoAppsListed(): AppActivity {
        install("Notes", 0)
        install("Maps", 0)
        val activity = open(0)
        val list = apps(activity).contentBinding!!.e
        // Waits for both apps and for row 1 to be laid out, since callers tap positions 0 and 1.
        AppLauncher.idleUntil { (apps(activity).appAdapter?.mListApp?.size ?: 0) >= 2 && list.findViewHolderForAdapterPosition(1) != null }
        return activity
    }

    @Test
    fun checkAllSelectsEveryAppThenEveryApk() {
        val activity = twoAppsListed()
        val list = apps(activity).contentBinding!!.e
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        activity.contentBinding!!.checkAll.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(apps(activity).appAdapter!!.mListApp.all { it.isSelected })
        twoApks()
        val apkActivity = open(1)
        val fragment = apkTab(apkActivity)
        // A second activity on the APK tab; the pager must sit on page 1 before the header's
        // checkAll is used there.
        AppLauncher.idleUntil { apkActivity.contentBinding!!.viewPager.currentItem == 1 }
        row(fragment, "a.apk").performLongClick()
        apkActivity.contentBinding!!.checkAll.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, fragment.adapter!!.getSelectedItems().size)
    }

    @Test
    fun theApkBarSelectsAllAndDeletesBothThenLeavesChoosing() {
        val (a, b) = twoApks()
        val activity = open(1)
        val fragment = apkTab(activity)
        row(fragment, "a.apk").performLongClick()
        val bar = fragment.requireView().findViewById<View>(R.id.baseBottomMenu)
        bar.findViewById<View>(R.id.selectAll).performClick()
        assertEquals(2, fragment.adapter!!.getSelectedItems().size)
        val words = AppLauncher.visibleTexts(bar)
        // With two files chosen, no one-item action may be on the bar, and neither may New folder,
        // Safe folder or Edit.
        assertTrue(words.toString(), listOf("More", "Open", "Rename", "Share", "Edit", "New folder", "Safe folder").none { it in words })
        bar.findViewById<View>(R.id.delete).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<DeleteItemDialog>().first().dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil { !a.exists() && !b.exists() && fragment.adapter!!.displayItems.isEmpty() }
        // Deleting every chosen file ends choosing: the title is back and both the count and the
        // bar are hidden.
        assertTrue(activity.contentBinding!!.tvScreen.isShown && !activity.contentBinding!!.tvChoose.isShown && !bar.isShown)
    }

    @Test
    fun aTapOpensTheAppsDetailsOutsideChoosingAndOnlyTicksItWhileChoosing() {
        val activity = twoAppsListed()
        val list = apps(activity).contentBinding!!.e
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity also takes the intent off the queue, so the later null means the tap
        // made while choosing started nothing.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).nextStartedActivity?.action)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Only row 1 is chosen; the earlier tap on row 0 just opened its details.
        assertEquals(listOf(apps(activity).appAdapter!!.mListApp[1]), apps(activity).appAdapter!!.mListApp.filter { it.isSelected })
        assertEquals("1 ${activity.getString(R.string.selected)}", activity.contentBinding!!.tvChoose.text.toString())
    }
}
