package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto

/**
 * One full-screen page per photo of the preview; a tap on a page runs onTap (shows the
 * controls). POSITION_NONE makes notifyDataSetChanged rebuild pages after a delete.
 */
class PhotoPagerAdapter(
    private val context: Context,
    var data: ArrayList<MediaPhoto>,
    private val onTap: () -> Unit
) : PagerAdapter() {

    override fun getCount(): Int = data.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = AppCompatImageView(context)
        Glide.with(context).load(data[position].path).error(R.drawable.ic_plachoder_error).into(image)
        image.setOnClickListener { onTap() }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
