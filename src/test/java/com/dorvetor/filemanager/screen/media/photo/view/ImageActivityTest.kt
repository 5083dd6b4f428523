package com.dorvetor.filemanager.screen.media.photo.view

import com.dorvetor.filemanager.screen.media.MediaScreens
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PhotoAlbumFragment
import unnamed.PhotoListFragment

@RunWith(RobolectricTestRunner::class)
class ImageActivityTest {

    @Test
    fun showsThePhotoAndItsAlbumAndOpensThem() {
        MediaScreens.write("DCIM/Camera/a.jpg")
        val activity = MediaScreens.start(ImageActivity::class.java)
        val photos = MediaScreens.list(activity, PhotoListFragment::class.java, 1)
        val preview = MediaScreens.open(activity, photos.getChildAt(0))!!
        assertEquals(PhotoPreviewActivity::class.java.name, preview.component!!.className)

        val albums = MediaScreens.list(activity, PhotoAlbumFragment::class.java, 1)
        val album = MediaScreens.open(activity, albums.getChildAt(0))!!
        assertEquals(ImageInAlbumActivity::class.java.name, album.component!!.className)
        val folder = album.getSerializableExtra("key_folder_photo") as com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
        assertEquals("Camera", folder.folderName)
    }
}
