/*
 * Starts the app the way the launcher does: the package's launch intent goes to AppLauncher.launch
 * with or without storage access, and the tests check which activity ends up in front. Shortcut
 * extras added to the same intent lead to the photo viewer, or to the home screen with a toast
 * when the file is missing.
 */
package com.dorvetor.filemanager.screen.splash

import android.content.Intent
import android.os.Environment
import android.widget.TextView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().let {
        // The !! fails the test at once if the package declares no launcher entry.
        it.packageManager.getLaunchIntentForPackage(it.packageName)!!
    }

    @Test
    fun withAccessTheLauncherEndsOnTheHomeStorageCard() {
        val shown = AppLauncher.launch(launcherIntent(), access = true)
        assertEquals(MainActivity::class.java, shown.javaClass)
        val card = shown.findViewById<TextView>(R.id.textStorageSize)
        assertTrue(card.isShown)
        // The storage card must be on screen and its text must contain a slash.
        assertTrue(card.text.contains("/"))
    }

    @Test
    fun withoutAccessTheLauncherEndsOnPermission() {
        assertEquals(PermissionActivity::class.java, AppLauncher.launch(launcherIntent(), access = false).javaClass)
    }

    @Test
    fun shortcutOfAnImageOpensThePreviewAndOfAMissingFileGoesHome() {
        val image = File(Environment.getExternalStorageDirectory(), "Pictures/a.jpg")
        image.parentFile!!.mkdirs()
        image.writeBytes(ByteArray(10))
        // Both extras are needed: the path to open and a type that marks it as an image.
        fun shortcut(path: String) = launcherIntent()
            .putExtra("key_shortcut", path).putExtra("key_shortcut_type", "key_shortcut_type_image")
        assertEquals(PhotoPreviewActivity::class.java, AppLauncher.launch(shortcut(image.path), true).javaClass)

        // The ".gone" path was never created, so this shortcut points at a missing file. The
        // result is the "not found" toast and the main screen instead of the viewer.
        val missing = AppLauncher.launch(shortcut(image.path + ".gone"), true)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_not_faund), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java, missing.javaClass)
    }
}
