/*
 * Posts the folder list as a sticky PhotoEvent, so subscribers that register later still receive
 * it.
 */
package unnamed

import com.dorvetor.filemanager.screen.media.photo.model.FolderPhoto
import com.dorvetor.filemanager.screen.media.photo.model.PhotoEvent

class ShowFolderPhotosAction(val listFolder: ArrayList<FolderPhoto>): () -> Unit {
    override fun invoke() {
        EventBusProvider.getDefault().postSticky(PhotoEvent(listFolder))
    }
}
