/*
 * Mutable record for one file or folder entry, with its type, size, date, and its selected and
 * pinned flags.
 */
package com.dorvetor.filemanager.model

data class FileInfo(
    var fileName: String? = null,
    var filePath: String? = null,
    var isFolder: Boolean = false,
    var fileType: FileType? = null,
    var subCount: Int = 0,
    var fileLength: Long = 0,
    var mineType: String? = null,
    var date: Long = 0,
    var isSelected: Boolean = false,
    var isPin: Boolean = false
)
