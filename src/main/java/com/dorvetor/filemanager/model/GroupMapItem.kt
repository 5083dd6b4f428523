/*
 * Pairs a nullable Long key with an ApkDocItem that is newly built by default.
 */
package com.dorvetor.filemanager.model

data class GroupMapItem(
    val mapKey: Long? = null,
    val mapValue: ApkDocItem = ApkDocItem()
)
