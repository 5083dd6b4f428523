/*
 * Robolectric tests for the image screens write .jpg files to external storage, start
 * ImageActivity, and follow user taps into the Photos and Albums tabs, the preview and the album
 * screens through MediaScreens helpers. The selection tests long-press one row and tap another,
 * act through the bottom bar, and then check both the files on disk and what the lists show. Moves
 * into the safe folder are checked under Constant.dataSafe, where the stored name comes from
 * UtilsApps.encodeToBase64. The preview tests build PhotoPreviewActivity from the Intent that
 * ImageActivity started, so they can drive it and feed its result back.
 */
package com.dorvetor.filemanager.screen.media.photo.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.MediaScreens
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.PhotoAlbumFragment
import unnamed.PhotoListFragment

@RunWith(RobolectricTestRunner::class)
class ImageActivityTest {

    @Test
    fun showsThePhotoAndItsAlbumAndOpensThem() {
        MediaScreens.write("DCIM/Camera/a.jpg")
        val activity = MediaScreens.start(ImageActivity::class.java)
        assertEquals("Images", activity.supportActionBar!!.title.toString())
        val photos = MediaScreens.list(activity, PhotoListFragment::class.java, 1)
        // open yields the Intent that a row's tap started. The photo row must target
        // PhotoPreviewActivity, and the album row must target ImageInAlbumActivity with a
        // FolderPhoto named after the photo's parent directory.
        val preview = MediaScreens.open(activity, photos.getChildAt(0))!!
        assertEquals(PhotoPreviewActivity::class.java.name, preview.component!!.className)

        val albums = MediaScreens.list(activity, PhotoAlbumFragment::class.java, 1)
        val album = MediaScreens.open(activity, albums.getChildAt(0))!!
        assertEquals(ImageInAlbumActivity::class.java.name, album.component!!.className)
        val folder = album.getSerializableExtra("key_folder_photo") as com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
        assertEquals("Camera", folder.folderName)
    }

    /** Long-presses the first and taps the second of the Photos tab's three rows; gives the tab and the two chosen files. */
    private fun chooseTwoPhotos(activity: ImageActivity): Pair<PhotoListFragment, List<File>> {
        // The Photos tab must hold three rows before the first two are selected.
        val list = MediaScreens.list(activity, PhotoListFragment::class.java, 3)
        list.getChildAt(0).performLongClick()
        list.getChildAt(1).performClick()
        val fragment = activity.supportFragmentManager.fragments.first { it is PhotoListFragment } as PhotoListFragment
        // The chosen files come from the adapter's selectedPhotos and not from row order, so
        // callers do not depend on how the list is sorted.
        return fragment to fragment.adapter.selectedPhotos.map { File(it.path) }
    }

    @Test
    fun saveMovesTheSelectedPhotosIntoTheSafeFolderAndListsTheOtherOnce() {
        val all = listOf("a", "b", "c").map { MediaScreens.write("DCIM/Camera/$it.jpg") }
        val activity = MediaScreens.start(ImageActivity::class.java)
        val (fragment, photos) = chooseTwoPhotos(activity)
        // The save button moves the chosen photos out of the camera folder. The check waits until
        // neither file exists on disk.
        fragment.requireView().findViewById<View>(R.id.save).performClick()
        MediaScreens.settle { photos.none { it.exists() } }
        photos.forEach {
            assertFalse(it.exists())
            // Each safe copy lives under Constant.dataSafe followed by the photo's own parent
            // path, is named by encodeToBase64 of the file name, and must hold 100 bytes.
            assertEquals(100L, File(Constant.dataSafe + it.parent, UtilsApps.encodeToBase64(it.name)).length())
        }
        MediaScreens.list(activity, PhotoListFragment::class.java, 1)
        // After the reload the adapter must hold exactly the unchosen photo, once. For example, if
        // a and b were moved, only c's path is listed.
        assertEquals((all - photos).map { it.path }, fragment.adapter.items.map { it.path })
    }

    @Test
    fun deletingPhotosOnThePhotosTabShowsTheAlbumsAsTheyNowAre() {
        // Two photos go in Trip and one in Camera, so the Albums tab starts with two rows.
        val all = listOf("DCIM/Trip/a.jpg", "DCIM/Trip/b.jpg", "DCIM/Camera/c.jpg").map { MediaScreens.write(it) }
        val activity = MediaScreens.start(ImageActivity::class.java)
        val albums = MediaScreens.list(activity, PhotoAlbumFragment::class.java, 2)
        val (fragment, deleted) = chooseTwoPhotos(activity)
        MediaScreens.dialogOf(fragment, R.id.delete).findViewById<View>(R.id.tv_ok).performClick()
        // The expected rows are built from the files left, each as its folder name and count. For
        // example, if both Trip photos are deleted, only [Camera, 1] remains.
        val left = (all - deleted).groupBy { it.parentFile!!.name }.map { (name, files) -> listOf(name, "${files.size}") }.toSet()
        // shown is a function, so every settle check reads the album rows afresh.
        val shown = { (0 until albums.childCount).map { AppLauncher.visibleTexts(albums.getChildAt(it)) }.toSet() }
        MediaScreens.settle { deleted.none { it.exists() } && shown() == left }
        assertEquals(left, shown())
    }

    @Test
    fun previewSetsTheWallpaperShowsInfoAndDeletesThePhoto() {
        MediaScreens.write("DCIM/Camera/a.jpg")
        MediaScreens.write("DCIM/Camera/b.jpg")
        val activity = MediaScreens.start(ImageActivity::class.java)
        val photos = MediaScreens.list(activity, PhotoListFragment::class.java, 2)
        val preview = MediaScreens.start(PhotoPreviewActivity::class.java, MediaScreens.open(activity, photos.getChildAt(0))!!)
        // The file shown is read from the preview, because the test does not fix which of the two
        // photos row 0 opens.
        val shown = File(preview.currentPhoto!!.path)

        preview.findViewById<View>(R.id.tvWallpaper).performClick()
        // Set as wallpaper starts a chooser whose wrapped Intent must carry ACTION_ATTACH_DATA.
        val chooser = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_ATTACH_DATA, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        preview.findViewById<View>(R.id.tvInfo).performClick()
        assertEquals(shown.name, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_file_name).text.toString())

        // Deleting through the confirm dialog must remove the file from disk and leave the preview
        // holding just the other photo.
        preview.findViewById<View>(R.id.tvDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        MediaScreens.settle { !shown.exists() && preview.photos.size == 1 }
        assertFalse(shown.exists())
        assertEquals(1, preview.photos.size)
    }

    @Test
    fun theBarOfTwoChosenPhotosShowsTheirPropertiesAndDeletesThem() =
        MediaScreens.barOfTwo(ImageActivity::class.java, PhotoListFragment::class.java, "DCIM/One/a.jpg", "DCIM/Two/b.jpg")

    @Test
    fun theBarOfTwoChosenAlbumsShowsTheirPropertiesAndDeletesThem() =
        MediaScreens.barOfTwo(ImageActivity::class.java, PhotoAlbumFragment::class.java, "DCIM/One/a.jpg", "DCIM/Two/b.jpg")

    @Test
    fun anAlbumsBarShowsOnlyOnceChosenAndMovesBothPhotosToTheSafeFolder() {
        val files = listOf(MediaScreens.write("DCIM/Camera/a.jpg"), MediaScreens.write("DCIM/Camera/b.jpg"))
        val home = MediaScreens.start(ImageActivity::class.java)
        val albums = MediaScreens.list(home, PhotoAlbumFragment::class.java, 1)
        val album = MediaScreens.start(ImageInAlbumActivity::class.java, MediaScreens.open(home, albums.getChildAt(0))!!)
        val bar = album.findViewById<View>(R.id.baseBottomMenu)
        // Before anything is chosen, the album's bottom bar shows no text.
        assertEquals(emptyList<String>(), AppLauncher.visibleTexts(bar))
        val rows = album.findViewById<RecyclerView>(R.id.rvPhotoInAlbum)
        rows.getChildAt(0).performLongClick()
        rows.getChildAt(1).performClick()
        val words = listOf("Move", "Copy", "More", "Delete", "Share all", "Properties", "Safe folder", "Hide")
        // Once two photos are chosen, the bar must show these eight labels in this order.
        assertEquals(words, AppLauncher.visibleTexts(bar))
        Thread.sleep(850)
        album.findViewById<View>(R.id.btnHide).performClick()
        // The Hide dialog must describe the selection as "2 items" in tv_file_name.
        assertEquals("2 items", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_file_name).text.toString())
        Thread.sleep(850)
        album.findViewById<View>(R.id.btnUnhide).performClick()
        // notice reads the latest dialog on each call, because the dialog appears only after the
        // move finishes.
        val notice = { AppLauncher.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView) }
        MediaScreens.settle { album.getString(R.string.safe_message) in notice() }
        assertTrue(notice().toString(), album.getString(R.string.safe_message) in notice())
        files.forEach { assertFalse(it.exists()) }
    }

    @Test
    fun anAlbumShowsJustItsOtherPhotoOnceOneOfTwoIsInTheSafeFolder() {
        MediaScreens.write("DCIM/Camera/a.jpg")
        MediaScreens.write("DCIM/Camera/b.jpg")
        val home = MediaScreens.start(ImageActivity::class.java)
        val albums = MediaScreens.list(home, PhotoAlbumFragment::class.java, 1)
        MediaScreens.write("DCIM/Other/c.jpg") // another album's photo, for the album not to show
        val album = MediaScreens.start(ImageInAlbumActivity::class.java, MediaScreens.open(home, albums.getChildAt(0))!!)
        // names re-reads the adapter on each call. The destructuring needs at least two items, or
        // the second component throws.
        val names = { album.photoAdapter.items.map { File(it.path).name } }
        val (moved, kept) = names()
        // Only the first row is chosen, so btnUnhide must take that photo out of the list and keep
        // the other one.
        album.findViewById<RecyclerView>(R.id.rvPhotoInAlbum).getChildAt(0).performLongClick()
        Thread.sleep(850)
        album.findViewById<View>(R.id.btnUnhide).performClick()
        MediaScreens.settle { moved !in names() }
        assertEquals(listOf(kept), names())
    }

    @Test
    fun tappingThePreviewBringsBackItsControls() {
        MediaScreens.write("DCIM/Camera/a.jpg")
        val activity = MediaScreens.start(ImageActivity::class.java)
        MediaScreens.list(activity, PhotoListFragment::class.java, 1).getChildAt(0).performClick()
        // The preview is built from the Intent the tap started, so its views can be inspected
        // after setup.
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val controls = preview.findViewById<View>(R.id.groupView)
        // The controls must first go away on their own. Tapping the pager's first page must then
        // show them again at once.
        MediaScreens.settle { controls.visibility == View.GONE }
        assertEquals(View.GONE, controls.visibility)
        preview.findViewById<ViewGroup>(R.id.pagerSlider).getChildAt(0).performClick()
        assertEquals(View.VISIBLE, controls.visibility)
    }

    @Test
    fun aPhotoDeletedInThePreviewLeavesTheList() {
        MediaScreens.write("DCIM/Camera/a.jpg")
        MediaScreens.write("DCIM/Camera/b.jpg")
        val activity = MediaScreens.start(ImageActivity::class.java)
        MediaScreens.list(activity, PhotoListFragment::class.java, 2).getChildAt(0).performClick()
        // The tap starts the preview for a result, so the preview's result can be handed back to
        // ImageActivity.
        val started = shadowOf(activity).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, started.intent).setup().get()
        preview.findViewById<View>(R.id.tvDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        MediaScreens.settle { preview.photos.size == 1 }
        preview.onBackPressed()
        // The preview's result code and Intent, taken after a delete and back press, are delivered
        // to ImageActivity. Its Photos tab must then list a single row.
        shadowOf(activity).receiveResult(started.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        MediaScreens.list(activity, PhotoListFragment::class.java, 1)
    }
}
