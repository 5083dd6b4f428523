/*
 * Gives Glide a JPEG byte stream for a MediaPhoto by loading the system thumbnail for its photoUri
 * and re-encoding it. UriModelLoader creates one fetcher per load. Glide calls loadData, which
 * runs fallback on the calling thread and passes its result, possibly null, to the callback. Glide
 * later calls cleanup, which closes the stream that fallback saved in the field. On Android Q and
 * later the thumbnail comes from ContentResolver.loadThumbnail. On older versions it comes from
 * the MediaStore mini-thumbnail table, looked up by photoID.
 */
package com.dorvetor.filemanager.utils.gildesvg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class UriDataFetcher(
    private val context: Context,
    private val model: MediaPhoto
) : DataFetcher<InputStream> {

    /**
     * Set by fallback and closed by cleanup. It holds the whole encoded image in memory.
     */
    private var stream: ByteArrayInputStream? = null


    // Loads the photo's thumbnail and re-encodes it as JPEG; returns null when none is available.
    private fun fallback(model: MediaPhoto): InputStream? {
        // Any exception from the resolver, the cursor or decoding is swallowed, and the method
        // falls through to return null.
        try {
            // A null photoUri skips the whole block and reaches the final return null, even on
            // versions that would only have needed photoID.
            model.photoUri?.also { photoUri ->
                val byteOutputStream = ByteArrayOutputStream()

                val contentResolver = context.contentResolver
                val bitmap = (
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentResolver.loadThumbnail(
                                photoUri,
                                Size(320, 320),
                                null
                            )
                        } else {
                            // A null photoID ends the load with null.
                            val photoID = model.photoID?.toLong() ?: return null
                            val cursor =
                                MediaStore.Images.Thumbnails.queryMiniThumbnail(
                                    contentResolver,
                                    photoID,
                                    MediaStore.Images.Thumbnails.MINI_KIND,
                                    null
                                )
                            if (cursor.moveToFirst()) {
                                // load thumbnail
                                val thumbIDColumnIndex =
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA)
                                val data = cursor.getString(thumbIDColumnIndex)
                                cursor.close()
                                // Decodes the thumbnail file path stored in the row. If that file
                                // is missing or can't be decoded, decodeFile returns null and
                                // getThumbnail is asked instead.
                                BitmapFactory.decodeFile(data) ?: MediaStore.Images.Thumbnails.getThumbnail(
                                    contentResolver,
                                    photoID,
                                    MediaStore.Images.Thumbnails.MINI_KIND,
                                    null
                                )
                            } else {
                                cursor.close()
                                // No thumbnail row was found, so the mini thumbnail is requested
                                // directly from getThumbnail.
                                MediaStore.Images.Thumbnails.getThumbnail(
                                    contentResolver,
                                    photoID,
                                    MediaStore.Images.Thumbnails.MINI_KIND,
                                    null
                                )
                            }
                        }
                ) ?: return null

                // Quality is 95 out of 100. The bitmap is recycled straight after encoding because
                // only the bytes are kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, byteOutputStream)
                val byteArray = byteOutputStream.toByteArray()
                bitmap.recycle()
                stream = ByteArrayInputStream(byteArray)
                return stream
            }
        } catch (ignored: Exception) {
        }

        return null
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun cancel() {

    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        callback.onDataReady(fallback(model))
    }
}
