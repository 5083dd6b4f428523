/*
 * Handles a tap on a photo in an album, given the whole list and the tapped index. Outside
 * selection mode it bumps a stored counter, stores the list in MainApplication and opens
 * PhotoPreviewActivity at that index.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import android.content.Intent
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.utils.SharedUtil

class AlbumPhotoClickAction(val activity: ImageInAlbumActivity) : Function2<ArrayList<MediaPhoto>, Int, Unit> {

	override fun invoke(listPhoto: ArrayList<MediaPhoto>, position: Int) {
		activity.apply {
			// Outside selection mode a click opens the preview, otherwise it toggles the photo
			if (actionMode == null) {
				SharedUtil.putInt("KEY_COUNT_RATE", SharedUtil.getInt("KEY_COUNT_RATE", 0) + 1)
				// PhotoPreviewActivity reads the list back from MainApplication.photoList, not
				// from the intent.
				MainApplication.instance!!.setPhotoList(listPhoto)
				val intent = Intent(this, PhotoPreviewActivity::class.java)
				intent.putExtra("key_photo_position", position)
				intentLauncher.launch(intent, null)
			} else {
				togglePhotoSelection(listPhoto[position])
			}
		}
	}

}
