/*
 * Performs deferred UI and service work. It either refreshes a HomeFragment's storage display,
 * notifies audio listeners and reschedules a MusicService runnable, or finishes a delete in an
 * audio folder or photo album list. Each delete branch removes the selected entries, leaves
 * selection mode and reloads data through the owning activity's view model. When no entries are
 * left, it shows the empty view in place of the list.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.audio.model.AudioEvent
import com.dorvetor.filemanager.screen.media.audio.service.MusicService
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus

/**
 * Runs one of several actions picked by kind. Each branch casts target to its own type, so a
 * target that does not match kind throws ClassCastException. Any kind other than 1 to 3 is treated
 * as a PhotoAlbumFragment.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val u = target as HomeFragment
                // The SD card section shows only when more than one path comes back, and a null
                // result counts as zero paths.
                if ((UtilsApps.getSdCardPaths(
                        u.context, true
                    )?.size
                        ?: 0) > 1
                ) {
                    try {
                        u.binding?.layoutSdCard?.visibility = View.VISIBLE
                        u.binding?.textSdCard?.visibility = View.VISIBLE
                        // Index 1 is taken as the card path, and Constant.SDPath is used if that
                        // entry is null.
                        val baseDir =
                            UtilsApps.getSdCardPaths(u.context, true)?.get(1) ?: Constant.SDPath
                        u.updateStorageInfo(baseDir)
                        u.binding?.layoutSdCard?.setOnClickListener (
                            ViewClickDispatcher(u, 3)
                        )
                    } catch (e: Exception) {
                        u.binding?.layoutSdCard?.visibility = View.GONE
                        u.binding?.textSdCard?.visibility = View.GONE
                    }
                } else {
                    u.binding?.layoutSdCard?.visibility = View.GONE
                    u.binding?.textSdCard?.visibility = View.GONE
                }
                // A failed size lookup is logged and counted as 0 available bytes, which makes the
                // bar read 100 percent.
                val storageTotal: Long = try {
                    PathUtils.getFsAvailableSize(Constant.SDPath)
                } catch (e: Exception) {
                    Log.e("getFsAvailableSize", e.toString())
                    0L
                }
                val maxStorage = UtilsApps.getStoreSpaceGb()
                // Capacity in bytes: gigabytes times 2^30
                val percentage = (100.0 - storageTotal.toDouble() / (maxStorage * 1.073741824E9) * 100.0).toFloat()
                // With 64 GB and 16 GiB available, capacity is 68,719,476,736 bytes, so percentage
                // is 100 − 25 = 75. The shown amount is capacity minus available, 48 GiB, which is
                // the used space.
                val availableSpace = UtilsApps.getSizeFile((maxStorage * 1.073741824E9 - storageTotal).toLong())
                val maxStorageString = "$maxStorage GB"
                // The text reads as the computed amount over the whole capacity, for example "48
                // GB/64 GB".
                u.binding?.textStorageSize?.text = "$availableSpace/$maxStorageString"
                // The two-argument setProgress, which animates the change, exists only from API
                // 24, so older levels set the value directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    u.binding?.progressStorage?.setProgress(
                        percentage.roundToInt(), true
                    )
                } else {
                    u.binding?.progressStorage?.setProgress(
                        percentage.roundToInt()
                    )
                }
                u.binding?.textStorageTitle?.text = "${u.getString(R.string.storage_title)}: $availableSpace/$maxStorageString"
            }
            2 -> {
                val u = target as MusicService
                // A sticky post stays stored, so subscribers that register later still receive the
                // event. The service's runnable then runs again on the main thread after 200 ms.
                EventBus.getDefault().postSticky(AudioEvent(4))
                Handler(
                    Looper.getMainLooper()
                ).postDelayed(u.runnable, 200)
            }
            3 -> {
                val u = target as AudioFolderFragment
                u.adapter.deleteSelected()
                u.setBottomPadding(false)
                u.clearActionMode()
                u.audioActivity.viewModel.reloadAudio()
                // Unlike the album branch, this branch also restores the list and hides the empty
                // view when songs remain.
                if (u.adapter.isEmpty()) {
                    Log.d(
                        "TAG",
                        "delete"
                    )
                    u.binding?.emptyView?.let {
                        ViewUtils.show(
                            it
                        )
                    }
                    u.binding?.rvFolderSongs?.let { ViewUtils.hide(it) }
                } else {
                    u.binding?.emptyView?.let {
                        ViewUtils.hide(
                            it
                        )
                    }
                    u.binding?.rvFolderSongs?.let { ViewUtils.show(it) }
                }
            }
            else -> {
                val u = target as PhotoAlbumFragment
                u.mPhotoAlbumAdapter.removeSelected()
                u.setBottomPadding(false)
                u.clearSelectionMode()
                u.mImageActivity.viewModel.refreshData()
                // Only an empty album list swaps the views, and otherwise visibility stays as it
                // was.
                if (u.mPhotoAlbumAdapter.isListEmpty()) {
                    (u.binding as AlbumItemBinding?)?.emptyView?.let {
                        ViewUtils.show(
                            it
                        )
                    }
                    (u.binding as AlbumItemBinding?)?.rvAlbums?.let {
                        ViewUtils.hide(
                            it
                        )
                    }
                }
            }
        }
    }
}
