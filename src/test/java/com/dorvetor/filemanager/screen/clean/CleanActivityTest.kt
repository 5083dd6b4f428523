/*
 * Drives CleanActivity with an empty folder, an APK file and an installed package in place. It
 * checks that each heading opens onto its own kind and that a heading's box ticks and unticks its
 * rows. Both tests wait until the loaders have filled cleanHeaders, then work through the view
 * holders of the cleanList rows.
 */
package com.dorvetor.filemanager.screen.clean

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CleanActivityTest {

    @Test
    fun eachHeadingListsItsOwnKind() {
        val app = RuntimeEnvironment.getApplication()
        val root = Environment.getExternalStorageDirectory()
        File(root, "Empty").mkdirs()
        File(root, "x.apk").writeBytes(ByteArray(2048))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            // The package's public source is the same x.apk file that lies on storage.
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes"; nonLocalizedLabel = "Notes"; publicSourceDir = File(root, "x.apk").path }
        })
        val activity = Robolectric.buildActivity(CleanActivity::class.java, Intent(app, CleanActivity::class.java)).setup().get()
        // The names below expect heading 0 to list Empty, heading 1 x.apk and heading 2 Notes, so
        // all three must have entries before the checks start.
        AppLauncher.idleUntil { activity.cleanHeaders.take(3).all { it.listClean.isNotEmpty() } }
        val list = activity.findViewById<RecyclerView>(R.id.cleanList)
        listOf("Empty", "x.apk", "Notes").forEachIndexed { heading, name ->
            list.scrollToPosition(heading)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val row = list.findViewHolderForAdapterPosition(heading)!!.itemView
            // Tapping the header opens the heading's child list.
            row.findViewById<View>(R.id.cleanClickHeader).performClick()
            val children = row.findViewById<RecyclerView>(R.id.cleanRecyclerViewChild)
            assertTrue(children.isShown)
            AppLauncher.idleUntil { name in AppLauncher.visibleTexts(children) }
        }
    }

    @Test
    fun aHeadingsBoxFollowsItsRowsAndTicksThemAgain() {
        val app = RuntimeEnvironment.getApplication()
        File(Environment.getExternalStorageDirectory(), "Empty").mkdirs()
        val activity = Robolectric.buildActivity(CleanActivity::class.java, Intent(app, CleanActivity::class.java)).setup().get()
        AppLauncher.idleUntil { activity.cleanHeaders[0].listClean.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.cleanList)
        fun box() = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.cleanCb)
        // The first tap must clear every row and show ic_un_check, and the second must tick them
        // all again and show ic_check_all; createdFromResId tells which resource the drawable came
        // from.
        for ((ticked, icon) in listOf(false to R.drawable.ic_un_check, true to R.drawable.ic_check_all)) {
            box().performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(activity.cleanHeaders[0].listClean.all { it.isSelected == ticked })
            assertEquals(icon, shadowOf(box().drawable).createdFromResId)
        }
        // Ticking one row of an open heading keeps the heading open.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cleanClickHeader).performClick()
        val children = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.cleanRecyclerViewChild)
        // Waits until the opened heading's child list has rows before ticking its first one.
        AppLauncher.idleUntil { children.childCount > 0 }
        children.getChildAt(0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cleanRecyclerViewChild).isShown)
    }
}
