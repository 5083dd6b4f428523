package unnamed

import android.content.ContentUris
import android.net.Uri
import android.os.Bundle
import com.google.android.material.imageview.ShapeableImageView

object ThumbnailBundleFactory : BundleConvertible.BundleableCreator<ThumbnailBundle>, ExtractorFactory {
    override fun fromBundle(bundle: Bundle): ThumbnailBundle {
        // The key is "0" in base 36 and must match the key the bundle was written with.
        val entryBundles = bundle.getParcelableArrayList<Bundle>(0.toString(36))
        // A missing list yields an empty ThumbnailBundle rather than null.
        val thumbnails = if (entryBundles == null) {
            ArrayBackedList.EMPTY
        } else {
            BundleListUtil.fromBundleList(ThumbnailEntryCreator, entryBundles)
        }
        return ThumbnailBundle(thumbnails)
    }

    fun defaultExtractors(): Array<Extractor> {
        return arrayOf(SimpleExtractor(0))
    }

    /**
     * The uri and headers are ignored; every source gets the same extractors.
     */
    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<Extractor> {
        return defaultExtractors()
    }

    @JvmStatic
    fun loadThumbnail(albumId: Long, uri: Uri, data: String, imageView: ShapeableImageView, type: Int, w: Int, h: Int) {
        // The album id is appended as the last path segment, e.g. base/42; data is unused.
        val artUri = ContentUris.withAppendedId(uri, albumId)
        ViewUtils.loadImage(imageView, artUri, type, w, h)
    }
}
