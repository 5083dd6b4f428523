package com.dorvetor.filemanager.utils

import android.content.Context

object DimenUtils {

    /** The display height in pixels. */
    @JvmStatic
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The dimension resource [dimenRes] in whole pixels. */
    @JvmStatic
    fun getDimenPx(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)
}
