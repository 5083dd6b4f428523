package com.dorvetor.filemanager

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvetor.filemanager.host.MediaStoreProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment

/**
 * Starts the app as a launcher does, under Robolectric: `mvn -q test -Dtest=AppLauncher`
 * (`-Daccess=no` to start without storage access). Follows every activity the app starts and prints
 * the one shown with its visible texts; saves target/start.png when native graphics can draw it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        val shown = launch(RuntimeEnvironment.getApplication().packageManager
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().packageName)!!,
            System.getProperty("access") != "no")
        println("Shown: ${shown.javaClass.name}")
        visibleTexts(shown.window.decorView).forEach { println("  $it") }
        try {
            val root = shown.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start.png")
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }

    companion object {
        /** Starts [intent] and each activity started after it; returns the last one still shown. */
        fun launch(intent: Intent, access: Boolean): Activity {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.packageName, if (access) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
            var next: Intent? = intent
            var shown: Activity? = null
            while (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, next).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                if (shown == null || !activity.isFinishing) shown = activity
                next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
                if (next?.component == null) next = null
            }
            return shown!!
        }

        /** The host's part: the MediaStore stand-in, and external storage mounted. */
        fun prepareHost(app: android.app.Application) {
            MediaStoreProvider.register()
            ShadowEnvironment.addExternalDir("emulated")
            ShadowEnvironment.setExternalStorageState(app.externalCacheDir, Environment.MEDIA_MOUNTED)
            ShadowEnvironment.setExternalStorageState(Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED)
        }

        /** Runs the main looper, letting background work go on, until [done] holds (at most 20 s). */
        fun idleUntil(done: () -> Boolean) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (done()) return
                Thread.sleep(20)
            }
            org.junit.Assert.fail("timed out")
        }

        fun visibleTexts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
