package unnamed

import android.database.Cursor
import androidx.constraintlayout.widget.ConstraintLayout

object MediaQueryHelper : SqlStore.ResultMapper, ValueConsumer, CodecSelector.Ranker {

    /**
     * Returns the first column of the next row as a Long. An empty cursor gives 0L.
     */
    override fun apply(value: Any?): Any {
        val cursor = value as Cursor
        if (cursor.moveToNext()) {
            return cursor.getLong(0)
        }
        return 0L
    }

    override fun rank(value: Any?): Int {
        val codec = value as CodecEntry
        // Codec names starting with "OMX.google" rank 1 and all others rank 0.
        return if (codec.name.startsWith("OMX.google")) {
            1
        } else {
            0
        }
    }

    override fun accept(value: Any?) {
        val dispatcher = value as com.google.android.exoplayer2.drm.e.a
        dispatcher.c()
    }

    fun createSnackbar(parent: ConstraintLayout, child: ConstraintLayout): SnackbarBuilder {
        return SnackbarBuilder(child)
    }
}
