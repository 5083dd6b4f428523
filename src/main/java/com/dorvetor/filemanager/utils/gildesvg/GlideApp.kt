package com.dorvetor.filemanager.utils.gildesvg

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Stands in for the GlideApp that Glide's annotation processor would generate from
 * [FileManagerGlideModule]: the module is applied once, then Glide's request managers are given out.
 */
object GlideApp {
    private var registered = false

    @JvmStatic
    fun with(context: Context): RequestManager {
        val glide = Glide.get(context)
        synchronized(this) {
            if (!registered) {
                FileManagerGlideModule().registerComponents(context.applicationContext, glide, glide.registry)
                registered = true
            }
        }
        return Glide.with(context)
    }
}
