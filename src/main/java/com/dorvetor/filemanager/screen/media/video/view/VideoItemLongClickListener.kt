/*
 * Handles a long press on a video: it starts selection mode if none is running, clears keyboard
 * and search focus, toggles the video and shows the bottom menu.
 */
package com.dorvetor.filemanager.screen.media.video.view

import com.dorvetor.filemanager.screen.media.video.model.VideoModel
import com.dorvetor.filemanager.utils.UtilsApps

import unnamed.VideoBinding2

class VideoItemLongClickListener(private val activity: VideoInFolderActivity) : (VideoModel) -> Boolean {
	override fun invoke(video: VideoModel): Boolean {
		if (activity.actionMode == null) {
			activity.actionMode = activity.startSupportActionMode(activity)
		}
		UtilsApps.hideKeyboard(activity)
		activity.contentBinding?.rootView?.requestFocus()
		activity.searchMenuItem?.actionView?.clearFocus()
		activity.toggleSelection(video)
		activity.setBottomMenuVisible(true)
		// Returning true consumes the long press.
		return true
	}
}
