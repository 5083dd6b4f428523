package unnamed

import android.os.Looper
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
