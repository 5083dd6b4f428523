package unnamed

import android.view.View
import com.dorvetor.filemanager.screen.splash.SplashActivity

class TaskRunnable2(private val target: Any, private val type: Int) : Runnable {

	override fun run() {
        // The type must match the target's class; a wrong pairing throws ClassCastException.
        when (type) {
            0 -> (target as ScreenRefresher).process()
            1 -> {
                val displayHelper = target as FileDialogHelper
                val visibleContainer = displayHelper.visibleRow
                val overflowContainer = displayHelper.hiddenRow
                if (visibleContainer == null || overflowContainer == null) return

                // Available width excludes horizontal padding.
                val maxWidth = displayHelper.container.width - displayHelper.container.paddingLeft - displayHelper.container.paddingRight
                // Move every overflowed child back into the visible row before measuring again
                while (overflowContainer.childCount > 1) {
                    // The overflow row's last child stays put. Taking the one before it and
                    // inserting at index 0 keeps the original order.
                    val child = overflowContainer.getChildAt(overflowContainer.childCount - 2)
                    overflowContainer.removeViewAt(overflowContainer.childCount - 2)
                    visibleContainer.addView(child, 0)
                }
                displayHelper.moreView?.visibility = View.GONE

                var totalWidth = FileDialogHelper.measureWidth(displayHelper.moreButton)
                // The last visible child is left out, so it is never measured or moved.
                val itemCount = visibleContainer.childCount - 1
                for (i in 0 until itemCount) {
                    totalWidth += FileDialogHelper.measureWidth(visibleContainer.getChildAt(i))
                }

                // Everything fits. The show animation starts only if it is not already running,
                // cancelling any hide first.
                if (totalWidth <= maxWidth) {
                    val menu = displayHelper.overflowMenu
                    if (menu != null && menu.visibility == View.VISIBLE) {
                        val showAnimator = displayHelper.showAnimator
                        if (!showAnimator.isStarted) {
                            displayHelper.hideAnimator.cancel()
                            showAnimator.start()
                        }
                    }
                } else {
                    val more = displayHelper.moreView
                    if (more != null) {
                        more.visibility = View.VISIBLE
                        totalWidth += FileDialogHelper.measureWidth(more)
                    }
                    // Pick leading children until the rest fits into the available width
                    val toRemove = ArrayList<View>()
                    // Children move from the front. For example, with max 300 and total 380,
                    // widths 50 then 40 give 330, then 290, so two move.
                    for (i in 0 until itemCount) {
                        val child = visibleContainer.getChildAt(i)
                        totalWidth -= FileDialogHelper.measureWidth(child)
                        toRemove.add(child)
                        if (totalWidth <= maxWidth) break
                    }
                    if (!toRemove.isEmpty()) {
                        visibleContainer.removeViews(0, toRemove.size)
                        for (i in toRemove.indices) {
                            // Each child goes before the overflow row's last child, which stays
                            // last.
                            overflowContainer.addView(toRemove[i], overflowContainer.childCount - 1)
                        }
                    }
                }
            }
            2 -> {
                val manager = target as FidManager
                var archiveList: ArchiveList
                // The in-process lock and the cross-process file lock together stop concurrent fid
                // generation and writes.
                synchronized(FidManager.lock) {
                    val app = manager.app
                    app.checkInitialized()
                    val acquire = CrossProcessLock.acquire(app.appContext, "generatefid.lock")
                    try {
                        archiveList = manager.store.read()
                        if (archiveList.needsFid()) {
                            val fid = manager.createFid(archiveList)
                            val builder = archiveList.toBuilder() as ArchiveListValue.Builder
                            builder.fid = fid
                            builder.setRegistrationStatus(3)
                            archiveList = builder.build()
                            manager.store.write(archiveList)
                        }
                    } finally {
                        acquire?.release()
                    }
                }
                // Result handling and the retry task run only after both locks are released.
                manager.handleResult(archiveList)
                manager.executor.execute(FidRetryTask(manager, false))
            }
            else -> {
                val activity = target as SplashActivity
                activity.gotoMainScreen()
            }
        }
	}
}
