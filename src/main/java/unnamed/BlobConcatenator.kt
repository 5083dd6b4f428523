/*
 * Reads the blob in column 0 of each remaining cursor row and joins them in order into one byte
 * array. Lengths are summed in a first pass so the result is allocated once and then filled by
 * System.arraycopy.
 */
package unnamed

import android.database.Cursor
import android.util.Log
import sun.misc.Unsafe

class BlobConcatenator {
    fun apply(t: Any?): Any {
        val cursor = t as Cursor?
        var totalLength = 0
        var blob: ByteArray
        val blobs: MutableList<ByteArray> = ArrayList<ByteArray>()
        // A null cursor throws here because of !!; reading starts from the cursor's current
        // position, and an empty cursor yields an empty array.
        while (cursor!!.moveToNext()) {
            blob = cursor.getBlob(0)
            blobs.add(blob)
            totalLength += blob.size
        }
        var result = ByteArray(totalLength)
        var currentIndex = 0
        for (i in blobs.indices) {
            blob = blobs.get(i)
            System.arraycopy(blob, 0, result, currentIndex, blob.size)
            currentIndex += blob.size
        }
        return result
    }

    companion object {
        @JvmField
        val instance = BlobConcatenator()

        @JvmField
        val eventInstance = BlobConcatenator()

        @JvmStatic
        fun log(value: Boolean, message: String?, tag: String?) {
            // The flag is appended to the message, e.g. "loaded" + true logs "loadedtrue"; a null
            // message becomes "nulltrue".
            Log.e(tag, message + value)
        }

        @JvmStatic
        fun casObject(unsafe: Unsafe, obj: Any, off: Long, exp: Any?, update: Any?): Boolean {
            // Retries while the field still holds the expected value.
            do {
                if (unsafe.compareAndSwapObject(obj, off, exp, update)) {
                    return true
                }
            } while (unsafe.getObject(obj, off) === exp)
            return false
        }
    }
}
