package com.dorvetor.filemanager.screen.analysis

import android.content.Intent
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
class AnalysisActivityTest {

    @Test
    fun showsTheStorageAnalysis() {
        File(Environment.getExternalStorageDirectory(), "Movies").mkdirs()
        File(Environment.getExternalStorageDirectory(), "Movies/a.mp4").writeBytes(ByteArray(3 * 1024 * 1024))
        val activity = Robolectric.buildActivity(AnalysisActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AnalysisActivity::class.java)).setup().get()
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("3.00 MB") || it.contains("3 MB") })
    }
}
