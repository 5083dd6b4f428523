/*
 * Categories for file entries, which split folders into empty and full ones.
 */
package com.dorvetor.filemanager.model

enum class FileType {
    folderEmpty, folderFull, filearchive, fileunknown, fileAudio, fileImage, fileVideo, fileApk, fileDoc
}
