/*
 * Immutable value carrying only a folder name, compared by content.
 */
package com.dorvetor.filemanager.screen.media.video.model

data class HeaderVideoModel(val folderName: String)
