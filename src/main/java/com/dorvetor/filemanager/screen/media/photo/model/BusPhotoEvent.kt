/*
 * Wraps one Int, typeLayoutManager, in a data class compared by value.
 */
package com.dorvetor.filemanager.screen.media.photo.model

data class BusPhotoEvent(
    val typeLayoutManager: Int
)
