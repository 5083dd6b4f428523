/*
 * Holds one nullable String, content, with data-class equality and copy.
 */
package com.dorvetor.filemanager.screen.media.photo.model

data class PhotoSearchModel(
    val content: String?
)
