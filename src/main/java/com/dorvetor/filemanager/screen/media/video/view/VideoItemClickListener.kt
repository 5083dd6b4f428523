/*
 * Handles a tap on a video in the folder list: outside selection mode it counts the tap and opens
 * the preview at that index; in selection mode it toggles the video instead.
 */
package com.dorvetor.filemanager.screen.media.video.view

import android.content.Intent

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.SharedUtil

import java.util.ArrayList


class VideoItemClickListener(private val activity: VideoInFolderActivity) : (ArrayList<VideoModel>, Int) -> Unit {
	override fun invoke(list: ArrayList<VideoModel>, pos: Int) {
		if (activity.actionMode == null) {
			SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
			val appMain = MainApplication.instance!!
			// The preview screen reads this list back from the application object, so it must be
			// stored before the activity starts.
			appMain.setVideoList(list)
			activity.startActivity(Intent(activity, VideoPreviewActivity::class.java).apply {
				putExtra("key_video_position", pos)
			})
		} else {
			activity.toggleSelection(list[pos])
		}
	}
}
