package unnamed

import android.app.Activity
import android.os.Build
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.FilesUtils

/**
 * Runs one of several unrelated actions chosen by type. The target must be the class that branch
 * casts to, or the cast throws.
 */
class TaskRunnable6(
    private val target: Any,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val activity = target as Activity
                // A finishing activity is left as it is and not recreated.
                if (activity.isFinishing) return
                var recreated = false
                // From API 28 the framework recreate is called directly. Older versions use the
                // reflective relaunch only when the needed reflected methods were found.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate()
                    recreated = true
                } else if (!(ActivityRecreateHelper.needsRelaunchCall() && ActivityRecreateHelper.requestRelaunchActivityMethod == null ||
                            ActivityRecreateHelper.performStopActivity2ParamsMethod == null && ActivityRecreateHelper.performStopActivity3ParamsMethod == null)
                ) {
                    // Before API 28 the relaunch goes through the activity thread via reflection
                    try {
                        // Any reflective failure lands in the outer catch. That leaves recreated
                        // false, so the plain recreate below still runs.
                        val token = ActivityRecreateHelper.tokenField.get(activity)
                        if (token != null) {
                            val activityThread = ActivityRecreateHelper.mainThreadField.get(activity)
                            if (activityThread != null) {
                                val application = activity.application
                                val recreateLifecycleCallbacks = ActivityRecreateHelper.RecreateLifecycleCallbacks(activity)

                                // The callbacks are registered before the relaunch request. A
                                // posted cleanup task removes them whether the request succeeds or
                                // throws.
                                application.registerActivityLifecycleCallbacks(recreateLifecycleCallbacks)
                                val handler = ActivityRecreateHelper.mainHandler
                                handler.post(RecreateCallbackTask(recreateLifecycleCallbacks, token))
                                try {
                                    if (ActivityRecreateHelper.needsRelaunchCall()) {
                                        val relaunchMethod = ActivityRecreateHelper.requestRelaunchActivityMethod
                                        // Nine arguments with the token first. Their count and
                                        // types must match the reflected method, or invoke throws.
                                        val relaunchArgs = arrayOf<Any?>(token, null, null, 0, false, null, null, false, false)
                                        relaunchMethod.invoke(activityThread, *relaunchArgs)
                                    } else {
                                        activity.recreate()
                                    }
                                } catch (e: Throwable) {
                                    ActivityRecreateHelper.mainHandler.post(RecreateCleanupTask(application, recreateLifecycleCallbacks))
                                    throw e
                                }
                                handler.post(RecreateCleanupTask(application, recreateLifecycleCallbacks))
                                recreated = true
                            }
                        }
                    } catch (th: Throwable) {
                        // falls back to a plain recreate below
                    }
                }
                // Covers older devices where the reflective path was skipped or failed, so the
                // activity is always recreated once.
                if (!recreated) {
                    activity.recreate()
                }
            }
            1 -> {
                val emojiTask = target as androidx.emoji2.text.e.b
                emojiTask.c()
            }
            2 -> {
                val collector = target as EventCollector
                val itemRef = collector.currentEventRef()
                val callback = MenuActionHandler(itemRef, 1)
                // The ref is stored under the same key before the event is queued and flushed.
                collector.eventRefs.put(1028, itemRef)
                val listeners = collector.listeners
                listeners.queueEvent(1028, callback)
                listeners.flushEvents()
                collector.listeners.release()
            }
            3 -> {
                val dash = target as DashMediaSource
                dash.A(false)
            }
            4 -> {
                val viewModel = target as MediaListViewModel2
                // With no application instance or context, the list is not updated.
                val app = MainApplication.instance ?: return
                val ctx = app.applicationContext ?: return
                val apkDocList = FilesUtils.getAllFile(ctx, true, true, true, false)
                val filtered = viewModel.excludeHidden(apkDocList)
                // postValue is used, so this may run off the main thread.
                viewModel.apkItemsData.postValue(filtered)
            }
            else -> {
                val storageFragment = target as StorageFragment
                val binding = storageFragment.contentBinding as StorageBinding?
                binding?.pathScroll?.fullScroll(66)
            }
        }
    }
}
