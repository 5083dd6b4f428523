/*
 * Holds the same fields as ApkDocItem, except that icon is a String instead of a Bitmap; every
 * field defaults to null, false or the given value.
 */
package com.dorvetor.filemanager.model

import com.dorvetor.filemanager.utils.DocumentType

data class ApkDocItemCache constructor(
    val id: String? = null,
    val documentType: DocumentType? = null,
    val mineType: String? = null,
    val name: String? = null,
    val path: String? = null,
    val dateModifier: Long? = null,
    val duration: Long? = null,
    val length: Long? = null,
    var icon: String? = null,
    val isFolder: Boolean = false,
    var isSelected: Boolean = false
)
