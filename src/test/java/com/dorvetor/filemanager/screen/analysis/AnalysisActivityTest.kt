package com.dorvetor.filemanager.screen.analysis

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.AppLauncher.Companion.idleUntil
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BottomSheetHelper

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

    @Test
    fun cancelStopsAnExtractionFromLargeFiles() {
        MainApplication.instance!!.managerModel.largeFile = 0
        val zip = File(Environment.getExternalStorageDirectory(), "Download/big.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(zip.outputStream()).use { out -> (1..3000).forEach { out.putNextEntry(ZipEntry("f$it.txt")); out.write(1) } }
        val activity = AppLauncher.launch(Intent(RuntimeEnvironment.getApplication(), AnalysisActivity::class.java), true)
        idleUntil { activity.findViewById<View>(R.id.analysisLargeFileClick) != null }
        activity.findViewById<View>(R.id.analysisLargeFileClick).performClick()
        val row = { activity.findViewById<RecyclerView>(R.id.largeFileList)?.children?.firstOrNull { "big.zip" in AppLauncher.visibleTexts(it) } }
        idleUntil { row() != null }
        row()!!.performClick()
        val manager = (activity as AnalysisActivity).supportFragmentManager
        idleUntil { manager.fragments.any { it is BottomSheetHelper } }
        manager.fragments.filterIsInstance<BottomSheetHelper>().single().requireView().findViewById<View>(R.id.unzipFolder).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()

        // The count of files written settles once the extraction has stopped.
        val out = File(zip.parentFile, "big")
        var written = -1
        idleUntil { Thread.sleep(300); out.list().orEmpty().size.let { n -> (n == written).also { written = n } } }
        assertTrue("$written of 3000 written", written < 3000)
    }
}
