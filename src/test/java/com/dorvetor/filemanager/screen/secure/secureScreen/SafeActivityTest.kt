/*
 * Checks the safe screen against files placed straight on disk in its storage layout. Each stored
 * file sits under Constant.dataSafe followed by its original folder's path, and its name is passed
 * through UtilsApps.encodeToBase64. The tests list and restore such a file, and tap one to see
 * which viewer starts and with which extras.
 */
package com.dorvetor.filemanager.screen.secure.secureScreen

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.MediaScreens
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoPreviewActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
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

@RunWith(RobolectricTestRunner::class)
class SafeActivityTest {

    @Test
    fun listsTheSafeFilesByTheirNamesAndRestoresOneUnderItsName() {
        val docs = File(Constant.SDPath, "Docs").apply { mkdirs() }
        // For Docs this gives dataSafe followed by the Docs path as the folder and the encoded
        // "secret2.txt" as the name. The listing must show the plain name.
        val stored = File(Constant.dataSafe + docs.path, UtilsApps.encodeToBase64("secret2.txt"))
        stored.parentFile!!.mkdirs()
        stored.writeText("hello")
        val activity = Robolectric.buildActivity(SafeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SafeActivity::class.java)).setup().get()
        // Runs up to ten rounds, each sleeping 100 ms of real time and then 300 ms of looper time,
        // until the name shows. The assertion below fails if it never appears.
        repeat(10) { if ("secret2.txt" !in AppLauncher.visibleTexts(activity.window.decorView)) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) } }
        assertTrue(AppLauncher.visibleTexts(activity.window.decorView).contains("secret2.txt"))

        // A long press on the first row selects it, and safeRemoveItem then takes the selection
        // out of the safe.
        activity.findViewById<RecyclerView>(R.id.fragment_storage_list).getChildAt(0).performLongClick()
        activity.findViewById<android.view.View>(R.id.safeRemoveItem).performClick()
        AppLauncher.idleUntil { !stored.exists() }
        assertEquals("hello", File(docs, "secret2.txt").readText())
        // The restored file must carry the plain name; this rules out the stored name being
        // encoded a second time.
        assertFalse(File(docs, UtilsApps.encodeToBase64(UtilsApps.encodeToBase64("secret2.txt"))).exists())
    }

    /** Taps [name], the one file in the safe, and gives what that started. */
    private fun openFromTheSafe(name: String): Intent {
        val stored = File(Constant.dataSafe + Constant.SDPath + "/Docs", UtilsApps.encodeToBase64(name))
        stored.parentFile!!.mkdirs()
        // Ten bytes make the file non-empty. As the only file in the safe, it is the row at
        // position 0 that gets tapped.
        stored.writeBytes(ByteArray(10))
        val activity = Robolectric.buildActivity(SafeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SafeActivity::class.java)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.fragment_storage_list)
        AppLauncher.idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The started intent is read from the application's shadow, not from the activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun tappingAPhotoInTheSafeOpensItInThePhotoViewer() {
        val started = openFromTheSafe("p.jpg")
        assertEquals(PhotoPreviewActivity::class.java.name, started.component?.className)
        // The viewer is told through this extra that the image comes from the safe.
        assertTrue(started.getBooleanExtra("key_safe_open_image", false))
    }

    @Test
    fun theSafesVideoPlayerShowsNeitherShareNorItsLabel() {
        val player = MediaScreens.start(VideoPreviewActivity::class.java, openFromTheSafe("v.mp4"))
        val texts = AppLauncher.visibleTexts(player.window.decorView)
        // The visible texts go into the failure message so a mismatch shows what was on screen.
        assertTrue(texts.toString(), "Info" in texts && "Share" !in texts)
    }
}
