/*
 * Wraps an ArrayList of FolderPhoto, and equality compares the list contents.
 */
package com.dorvetor.filemanager.screen.media.photo.model

data class PhotoEvent(
    val listFolder: ArrayList<FolderPhoto>
)
