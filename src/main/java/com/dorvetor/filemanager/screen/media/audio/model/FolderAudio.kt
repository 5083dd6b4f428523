package com.dorvetor.filemanager.screen.media.audio.model

import java.io.Serializable

/**
 * A folder holding audio files. parentId is the MediaStore bucket id; count is kept apart from
 * audios, so adding a song does not change it.
 */
data class FolderAudio(
    val audios: ArrayList<SongModel> = arrayListOf(),
    var count: Int = 0,
    var name: String = "",
    var path: String = "",
    var parentId: Int = 0,
    var date: Long = 0L,
    var size: Long = 0L
) : Serializable {

    constructor(name: String, count: Int, path: String, parentId: Int, date: Long) :
        this(arrayListOf(), count, name, path, parentId, date)
}
