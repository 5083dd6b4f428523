package com.dorvetor.filemanager.screen.media

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the media screen tests: files on storage, starting a screen, its list rows. */
object MediaScreens {

    fun write(path: String): File = File(Environment.getExternalStorageDirectory(), path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(100))
    }

    /** Runs the main looper until [done] holds; the loaders answer from background threads. */
    fun settle(done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()
            .also { settle() }

    /** The list of the first fragment of [fragmentType] in [activity], once it shows [count] rows. */
    fun list(activity: FragmentActivity, fragmentType: Class<*>, count: Int): RecyclerView {
        var list: RecyclerView? = null
        settle {
            val fragment = activity.supportFragmentManager.fragments.firstOrNull { fragmentType.isInstance(it) }
            list = fragment?.view?.let { recycler(it) }
            list?.childCount == count
        }
        assertTrue("${fragmentType.simpleName} shows $count rows: ${list?.childCount} ${list?.adapter?.itemCount} ${list?.width}x${list?.height} ${list?.layoutManager}", list?.childCount == count)
        return list!!
    }

    fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }

    fun boxes(view: View): List<CompoundButton> = when (view) {
        is CompoundButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { boxes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps [row] and gives the screen it starts. */
    fun open(activity: Activity, row: View): Intent? {
        row.performClick()
        settle()
        return shadowOf(activity).nextStartedActivity
    }

    /** Clicks the button [id] of [activity] as a user does, past the screen's guard against double taps. */
    fun tap(activity: Activity, id: Int) {
        Thread.sleep(900)
        activity.findViewById<View>(id).performClick()
        settle { true }
    }

    /** Taps the edit bar's button [id] of [fragment], past the guard against double taps, and gives the dialog it opens. */
    fun dialogOf(fragment: Fragment, id: Int): android.app.Dialog {
        val before = ShadowDialog.getLatestDialog()
        Thread.sleep(850)
        fragment.requireView().findViewById<View>(R.id.baseBottomMenu).findViewById<View>(id).performClick()
        settle { ShadowDialog.getLatestDialog() != before }
        return ShadowDialog.getLatestDialog()
    }

    /** Starts [screen] with the two media [paths] written, one to a folder, and checks the bar of its [type] list with both chosen. */
    fun barOfTwo(screen: Class<out FragmentActivity>, type: Class<out Fragment>, vararg paths: String) {
        val files = paths.map { write(it) }
        val activity = start(screen)
        propertiesAndDeleteActOnBoth(activity.supportFragmentManager.fragments.first { type.isInstance(it) }, list(activity, type, 2), files)
    }

    /**
     * Chooses both rows of [list] on [fragment]: no one-item word is shown, nor any of [absent], Properties counts both
     * and Delete removes [files].
     */
    fun propertiesAndDeleteActOnBoth(fragment: Fragment, list: RecyclerView, files: List<File>, vararg absent: String) {
        val bar = fragment.requireView().findViewById<View>(R.id.baseBottomMenu)
        fun choose() = settle { true }.also { list.getChildAt(0).performLongClick(); list.getChildAt(1).performClick() }
        choose()
        settle { true }
        for (row in listOf(list.getChildAt(0), list.getChildAt(1))) assertTrue("a box shows ticked", boxes(row).any { it.isShown && it.isChecked })
        val words = AppLauncher.visibleTexts(bar)
        assertTrue(words.toString(), "Delete" in words && (absent.toList() + "Rename" + "Open").none { it in words })
        assertEquals("2 items", dialogOf(fragment, R.id.info).findViewById<TextView>(R.id.tv_file_name).text.toString())
        // Some screens leave the choice once the properties are shown.
        if (bar.visibility != View.VISIBLE) choose()
        dialogOf(fragment, R.id.delete).findViewById<View>(R.id.tv_ok).performClick()
        settle { files.none { it.exists() } }
        files.forEach { assertFalse(it.path, it.exists()) }
    }
}
