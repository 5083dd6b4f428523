package com.dorvetor.filemanager.screen.media.photo.model

import android.net.Uri
import java.io.Serializable

/**
 * Model chứa path, name, date, size
 * @param photoUri chứa thông tin uri
 * */
data class MediaPhoto(
    val path: String,
    val name: String,
    val date: Long,
    val size: Long,
    val photoID: Long? = null,
    val photoUri: Uri? = null
) : Serializable {
    /**
     * Two photos are equal when their paths match; name, date, size, photoID and photoUri are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MediaPhoto) return false
        return path == other.path
    }

    /**
     * Built from the path alone, starting from 17 and multiplying by 31, as equals compares only
     * the path.
     */
    override fun hashCode(): Int {
        var result = 17
        result = result * 31 + path.hashCode()
        return result
    }
}
