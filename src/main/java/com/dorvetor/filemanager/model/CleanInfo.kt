/*
 * Mutable record for one file found for cleaning: its path, size in length, category, icon and
 * selection state.
 */
package com.dorvetor.filemanager.model

import android.graphics.drawable.Drawable

data class CleanInfo(
    var fileName: String? = null,
    var filePath: String? = null,
    var length: Long = 0,
    var cleanType: CleanType = CleanType.NONE,
    var icon: Drawable? = null,
    var install: Boolean? = null,
    var isSelected: Boolean = false
) {
    enum class CleanType {
        /**
         * NONE is the category every new entry gets by default.
         */
        OTHER_JUNK, SYSTEM_JUNK, EMPTY_FOLDER, AD_JUNK, APK_JUNK, APP_CACHE, NONE
    }
}
