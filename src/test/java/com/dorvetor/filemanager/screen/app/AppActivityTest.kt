package com.dorvetor.filemanager.screen.app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import com.dorvetor.filemanager.AppLauncher
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {

    @Test
    fun listsTheInstalledApps() {
        val apk = File(Environment.getExternalStorageDirectory(), "notes.apk").apply { writeBytes(ByteArray(100)) }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply {
                packageName = "org.example.notes"; nonLocalizedLabel = "Notes"; sourceDir = apk.path; publicSourceDir = apk.path
            }
        })
        val activity = Robolectric.buildActivity(AppActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AppActivity::class.java)).setup().get()
        repeat(10) { if ("Notes" !in AppLauncher.visibleTexts(activity.window.decorView)) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) } }
        assertTrue(AppLauncher.visibleTexts(activity.window.decorView).contains("Notes"))
    }
}
