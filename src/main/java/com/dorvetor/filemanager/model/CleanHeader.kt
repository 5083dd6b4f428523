/*
 * Groups CleanInfo entries under a name, with a flag for showing them.
 */
package com.dorvetor.filemanager.model

data class CleanHeader(
    var cleanName: String? = null,
    var listClean: ArrayList<CleanInfo> = arrayListOf(),
    var showChild: Boolean = false
) {
}
