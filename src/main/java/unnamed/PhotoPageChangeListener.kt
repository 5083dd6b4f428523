/*
 * Keeps the photo preview activity's current photo, toolbar title and current position in step
 * with a ViewPager.
 */
package unnamed

import androidx.viewpager.widget.ViewPager
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.screen.media.photo.view.PhotoPreviewActivity

class PhotoPageChangeListener(private val activity: PhotoPreviewActivity) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Runs on every scroll frame and reads the shared photoList at the given position.
        activity.currentPhoto = MainApplication.instance!!.photoList[position]
        (activity.contentBinding as PhotoPreviewBinding?)?.toolbar?.let {
            // The title is the text after the last slash: "/a/b.jpg" gives "b.jpg", and a path
            // with no slash gives index -1 + 1 = 0, the whole path.
            it.title = activity.currentPhoto!!.path.substring(activity.currentPhoto!!.path.lastIndexOf("/") + 1)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        activity.currentPosition = position
    }
}
