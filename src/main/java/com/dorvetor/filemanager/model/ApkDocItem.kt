/*
 * Data record for one document or folder entry; every field has a default, and only icon (a
 * Bitmap) and isSelected can change after creation.
 */
package com.dorvetor.filemanager.model

import android.graphics.Bitmap

import com.dorvetor.filemanager.utils.DocumentType

/**
 * Generated equality compares all fields, so changing icon or isSelected changes equals and
 * hashCode.
 */
data class ApkDocItem constructor(
    val id: String? = null,
    val documentType: DocumentType? = null,
    val mineType: String? = null,
    val name: String? = null,
    val path: String? = null,
    val dateModifier: Long? = null,
    val duration: Long? = null,
    val length: Long? = null,
    var icon: Bitmap? = null,
    val isFolder: Boolean = false,
    var isSelected: Boolean = false
)
