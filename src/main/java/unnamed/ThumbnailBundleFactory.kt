package unnamed

import android.content.ContentUris
import android.net.Uri
import com.google.android.material.imageview.ShapeableImageView

/**
 * Appends the album id to the given base URI, so id 7 gives base/7, and passes that URI with the
 * type and size to ViewUtils to load into the image view.
 */
object ThumbnailBundleFactory {
    @JvmStatic
    fun loadThumbnail(albumId: Long, uri: Uri, data: String, imageView: ShapeableImageView, type: Int, w: Int, h: Int) {
        val artUri = ContentUris.withAppendedId(uri, albumId)
        ViewUtils.loadImage(imageView, artUri, type, w, h)
    }
}
