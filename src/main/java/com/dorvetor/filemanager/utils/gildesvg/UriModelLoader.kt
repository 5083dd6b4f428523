/*
 * Lets Glide load MediaPhoto objects. The Factory builds a loader, and buildLoadData pairs each
 * photo with a cache key and a UriDataFetcher that produces its JPEG thumbnail stream.
 */
package com.dorvetor.filemanager.utils.gildesvg

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import java.io.InputStream

class UriModelLoader(
    private val context: Context
) : ModelLoader<MediaPhoto, InputStream> {

    override fun buildLoadData(image: MediaPhoto, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        // ObjectKey relies on MediaPhoto's equals and hashCode, so photos that compare equal share
        // one cache entry. Width and height play no part in the result.
        return ModelLoader.LoadData(ObjectKey(image), UriDataFetcher(context, image))
    }

    override fun handles(photo: MediaPhoto): Boolean {
        return true
    }

    class Factory(private val context: Context) : ModelLoaderFactory<MediaPhoto, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<MediaPhoto, InputStream> {
            return UriModelLoader(context)
        }

        override fun teardown() {
            // Do nothing.
        }
    }
}
