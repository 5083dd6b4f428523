/*
 * Holds one item's destination path, name, source path and chosen conflict mode for copying.
 */
package com.dorvetor.filemanager.model

data class ItemCopy(
    var path: String = "",
    var name: String = "",
    val pathOld: String = "",
    var selectCopy: CopyMode = CopyMode.NONE
) {
    enum class CopyMode { REPLACE, KEEP_BOOTH, SKIP, NONE }
}
