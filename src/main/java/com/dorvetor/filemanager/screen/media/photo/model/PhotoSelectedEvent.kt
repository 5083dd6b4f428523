/*
 * Wraps an ArrayList of MediaPhoto, and list equality uses MediaPhoto.equals, which compares paths
 * only.
 */
package com.dorvetor.filemanager.screen.media.photo.model

data class PhotoSelectedEvent(
    val listPhoto: ArrayList<MediaPhoto>
)
