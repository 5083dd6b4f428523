package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.app.AppActivity
import com.dorvetor.filemanager.screen.clean.CleanActivity
import com.dorvetor.filemanager.screen.document.DocumentActivity
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.audio.view.AudioActivity
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity
import com.dorvetor.filemanager.screen.media.video.view.VideoActivity
import com.dorvetor.filemanager.screen.moreFunction.MoreActivity
import com.dorvetor.filemanager.screen.setting.SettingActivity
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.utils.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private fun home(): MainActivity = RuntimeEnvironment.getApplication().let {
        AppLauncher.launch(it.packageManager.getLaunchIntentForPackage(it.packageName)!!, true) as MainActivity
    }

    @Test
    fun eachTileOpensItsScreen() {
        val main = home()
        fun click(id: Int) {
            main.findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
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
        for ((id, folder) in listOf(R.id.storageFunction to Constant.SDPath, R.id.downloadFunction to Constant.downloadFolder)) {
            click(id)
            val started = shadowOf(main).nextStartedActivity
            assertEquals(StorageActivity::class.java.name, started.component!!.className)
            assertEquals(folder, started.getBundleExtra("key_bundle")!!.getString("key_storage_folder"))
        }
        click(R.id.headerHomeSearch)
        assertEquals(SearchFragment::class.java, main.currentFragment!!.javaClass)
        click(R.id.recentFunctionClick)
        assertEquals(RecentFilesFragment::class.java, main.currentFragment!!.javaClass)
    }

    @Test
    fun countersAndStripFillFromTheLoadedFilesAndApps() {
        val root = Environment.getExternalStorageDirectory()
        for (path in listOf("Download/a.pdf", "Music/s.mp3", ".cache/c.txt")) {
            File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(10)) }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes" }
        })
        val main = home()
        val strip = main.findViewById<RecyclerView>(R.id.homeRecentList).adapter as AppListAdapter2
        val files = main.findViewById<TextView>(R.id.downloadFunctionCount)
        val rows = main.findViewById<TextView>(R.id.documentFunctionCount)
        for (i in 0 until 100) {
            if (files.text.isNotEmpty() && rows.text.isNotEmpty() && strip.items.isNotEmpty()) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Files outside dot folders; every row, folders and dot folders included (root, 3 folders, 3 files).
        assertEquals("2", files.text)
        assertEquals("7", rows.text)
        assertTrue(strip.items.any { it.id == "org.example.notes" })
    }
}
