/*
 * Refreshes the video folder screen on the UI thread once a list of paths has been deleted.
 */
package com.dorvetor.filemanager.screen.media.video.view

import unnamed.ThreadUtils
import unnamed.VideoFolderRefresher

class DeleteCallback(private val activity: VideoInFolderActivity) : (List<String>) -> Unit {
    override fun invoke(paths: List<String>) {
        ThreadUtils.runOnUiThread(VideoFolderRefresher(activity))
    }
}
