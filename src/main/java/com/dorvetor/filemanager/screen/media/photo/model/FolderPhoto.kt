package com.dorvetor.filemanager.screen.media.photo.model

import java.io.Serializable

/** Model chứa tên folder và số lượng ảnh*/
data class FolderPhoto(
    var folderName: String,
    var folderPath: String,
    var numberImage: Int,
    val bucketID: String?,
    val date: Long,
    val listMediaPhoto: ArrayList<MediaPhoto> = arrayListOf()
) : Serializable {
    /**
     * Only raises the count by one; listMediaPhoto is left unchanged.
     */
    fun addNumberImage() {
        numberImage++
    }
}
