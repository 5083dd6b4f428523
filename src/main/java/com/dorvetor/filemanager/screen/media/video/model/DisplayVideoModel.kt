/*
 * Pairs a folder name with a mutable list of VideoModel items; each instance gets its own empty
 * list by default.
 */
package com.dorvetor.filemanager.screen.media.video.model

import java.util.ArrayList

data class DisplayVideoModel(
    val folderName: String,
    val listMediaPhoto: ArrayList<VideoModel> = arrayListOf()
)
