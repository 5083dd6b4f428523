package com.dorvetor.filemanager.screen.setting

import android.content.Intent
import android.os.Looper
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun showsTheStoredSettings() {
        MainApplication.instance!!.managerModel.largeFile = 120
        val activity = Robolectric.buildActivity(SettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val texts = AppLauncher.visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("120 MB"))
    }
}
