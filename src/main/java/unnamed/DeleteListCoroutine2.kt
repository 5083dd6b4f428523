package unnamed

import com.dorvetor.filemanager.utils.AndroidXI

suspend fun deleteListCoroutine2(fragment: VideoListFragment, paths: ArrayList<String>) {
    val xi = AndroidXI.getInstance().with(fragment.requireActivity())
    // The callback queues ActivityRefreshRunnable(fragment, 2) through ThreadUtils instead of refreshing
    // inline.
    xi.deleteList(fragment.deleteRequestLauncher, paths, true) {
        ThreadUtils.runOnUiThread(ActivityRefreshRunnable(fragment, 2))
    }
}
