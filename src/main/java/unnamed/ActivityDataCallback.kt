/*
 * Observer that sends each LiveData emission to one of two activities, chosen by the dataType
 * fixed at construction. Type 0 treats the host as MainActivity and queues a
 * FilterRecentFilesCoroutine over the ApkDocItem list through enqueueSuspendWork. Any other type
 * treats the host as ImageInAlbumActivity: it shows or hides the empty layout, hands the photos to
 * photoAdapter and copies them into allPhotos. The casts are unchecked, so dataType must match
 * both the host activity and the list's element type.
 */
package unnamed

import unnamed.FileHelpers.enqueueSuspendWork
import androidx.lifecycle.Observer
import android.util.Log
import com.dorvetor.filemanager.base.BaseActivity
import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.screen.main.MainActivity
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import com.dorvetor.filemanager.screen.media.photo.view.ImageInAlbumActivity

class ActivityDataCallback (private val activity: BaseActivity<*>, private val dataType: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when(dataType) {
            0 -> (activity as MainActivity).apply {
                val listCallLogTemps = data as ArrayList<ApkDocItem>
                enqueueSuspendWork(
                    FilterRecentFilesCoroutine(
                        listCallLogTemps,
                        this
                    )
                )
            }
            else -> (activity as ImageInAlbumActivity).apply {
                val newData = data as ArrayList<MediaPhoto>
                // The empty-state layout is only visible when the album has no photos
                if (newData.size > 0) {
                    (contentBinding as ImageInAlbumBinding?)?.apply {
                        layoutEmpty?.hide()
                    }
                } else {
                    (contentBinding as ImageInAlbumBinding?)?.apply {
                        layoutEmpty?.show()
                    }
                }
                photoAdapter.updateItems(newData)
                Log.e("AlbumLog", "displayAlbumData")
                // allPhotos is cleared before it is refilled, so it holds only the latest emission
                // instead of piling up earlier ones.
                this.allPhotos.apply {
                    clear()
                    this@apply.addAll(newData)
                }
            }
        }
    }
}
