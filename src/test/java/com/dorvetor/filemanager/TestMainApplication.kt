package com.dorvetor.filemanager

/** Robolectric starts this in place of MainApplication, so the host is ready before the app starts. */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        // A loader thread left by the test before can rebuild external storage in that test's folder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
            org.robolectric.RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache"))
        AppLauncher.prepareHost(this)
        // Robolectric keeps statics between tests: drop the alarm database of an earlier test's app.
        unnamed.WorkoutAlarmDatabase.instance = null
        // and the lists an earlier test's screens left on the bus as sticky events.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents()
        super.onCreate()
    }
}
