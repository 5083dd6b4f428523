/*
 * Bundles a mutable list of VideoModel items with an integer type code.
 */
package com.dorvetor.filemanager.screen.media.video.model

import java.util.ArrayList

data class VideoEvent(
    val listAllVideo: ArrayList<VideoModel>,
    val type: Int
)
