/*
 * Describes one video by path, name, date and size, with a changeable duration; every field
 * defaults to empty or zero.
 */
package com.dorvetor.filemanager.screen.media.video.model

data class VideoModel(
    val path: String = "",
    val name: String = "",
    val date: Long = 0L,
    var duration: Long = 0L,
    val size: Long = 0L
)
