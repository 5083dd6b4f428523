package com.dorvetor.filemanager.screen.secure.secureScreen

import android.content.Intent
import android.os.Looper
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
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
class SafeActivityTest {

    @Test
    fun listsTheFilesOfTheSafeFolder() {
        val name = UtilsApps.encodeToBase64("secret.txt")
        File(Constant.dataSafe).mkdirs()
        File(Constant.dataSafe, name).writeText("hello")
        val activity = Robolectric.buildActivity(SafeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SafeActivity::class.java)).setup().get()
        repeat(10) { if (name !in AppLauncher.visibleTexts(activity.window.decorView)) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) } }
        assertTrue(AppLauncher.visibleTexts(activity.window.decorView).contains(name))
    }
}
