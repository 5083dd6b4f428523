/*
 * Opens the settings screen under Robolectric after setting values on the application's manager
 * model. It then checks the text shown, the activity a row starts, and that a row's tap writes
 * back to both the model and its checkbox.
 */
package com.dorvetor.filemanager.screen.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.hide.HideActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private fun open(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)).setup().get()
        // One second of looper time lets posted setup work finish before the tests read the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    fun showsTheStoredSettings() {
        // A stored value of 120 must appear as "120 MB".
        MainApplication.instance!!.managerModel.largeFile = 120
        val texts = AppLauncher.visibleTexts(open().window.decorView)
        assertTrue(texts.toString(), texts.contains("120 MB"))
    }

    @Test
    fun hiddenFilesRowOpensTheHiddenFiles() {
        // The model holds one hidden entry before the screen opens.
        MainApplication.instance!!.managerModel.listHidden.add(ApkDocItem(path = "/sdcard/a.txt"))
        val activity = open()
        activity.findViewById<View>(R.id.settingHidden).performClick()
        assertEquals(HideActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun showHiddenRowTogglesItsCheckbox() {
        val model = MainApplication.instance!!.managerModel
        model.hideFileShow = false
        val activity = open()
        activity.findViewById<View>(R.id.settingHideFile).performClick()
        // Runs the tasks already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle()
        // The flag started false, so both the model and the checkbox must have flipped to true.
        assertTrue(model.hideFileShow)
        assertTrue(activity.findViewById<CheckBox>(R.id.settingHideFileTitleCb).isChecked)
    }
}
