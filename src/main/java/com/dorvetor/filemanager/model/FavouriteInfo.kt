/*
 * Mutable record that holds only a file name, which is null by default.
 */
package com.dorvetor.filemanager.model

data class FavouriteInfo(
    var fileName: String? = null
)
