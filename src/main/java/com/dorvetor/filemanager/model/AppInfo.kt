/*
 * Data record of an app's name, package, Drawable icon, size, install date and version; size and
 * dateInstall default to 0 and only isSelected is mutable.
 */
package com.dorvetor.filemanager.model

import android.graphics.drawable.Drawable

data class AppInfo constructor(
    val appName: String? = null,
    val appPackage: String? = null,
    val appIcon: Drawable? = null,
    val appApk: String? = null,
    val size: Long = 0L,
    val dateInstall: Long = 0L,
    val version: String? = null,
    var isSelected: Boolean = false
)
