package com.dorvetor.filemanager.screen.media.audio.model

import java.io.Serializable

/**
 * One audio track. Equality covers every field, so a renamed copy is a different song.
 */
data class SongModel(
    val id: String = "",
    val title: String = "",
    val album: String = "",
    val artist: String = "",
    var duration: Long = 0L,
    val size: Long = 0L,
    val date: Long = 0L,
    val path: String = "",
    val artUri: String = ""
) : Serializable
