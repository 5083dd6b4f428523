/*
 * Adds a photo to the selection: it opens an action mode if none is open, then drops keyboard and
 * search focus. It then toggles the photo, switches the adapter into selection mode and always
 * returns true.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.UtilsApps

class AlbumPhotoSelectAction(private val activity: ImageInAlbumActivity) : Function1<MediaPhoto, Boolean> {

	override fun invoke(photoItem: MediaPhoto): Boolean {
		if (activity.actionMode == null) activity.actionMode = activity.startSupportActionMode(activity)
		UtilsApps.hideKeyboard(activity)
		activity.contentBinding?.root?.requestFocus()
		activity.searchMenuItem?.actionView?.clearFocus()
		activity.togglePhotoSelection(photoItem)
		activity.photoAdapter.setSelectionMode(true)
		return true
	}

}
