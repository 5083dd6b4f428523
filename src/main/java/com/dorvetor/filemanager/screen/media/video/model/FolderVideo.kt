/*
 * Serializable folder record whose name, path and video count can change, while its bucket ID,
 * date and list are fixed references.
 */
package com.dorvetor.filemanager.screen.media.video.model

import java.io.Serializable
import java.util.ArrayList

data class FolderVideo(
    var folderName: String,
    var folderPath: String,
    var numberVideo: Int,
    val bucketID: String?,
    val date: Long,
    val listMediaPhoto: ArrayList<VideoModel> = arrayListOf()
) : Serializable {

    /**
     * Only raises numberVideo by one; listMediaPhoto is left untouched.
     */
    fun addNumberVideo() {
        numberVideo++
    }
}
