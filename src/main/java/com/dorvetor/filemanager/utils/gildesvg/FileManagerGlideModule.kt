/*
 * Registers the app's Glide loader, so that a MediaPhoto model can be fetched as an InputStream.
 */
package com.dorvetor.filemanager.utils.gildesvg

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.dorvetor.filemanager.screen.media.photo.model.MediaPhoto
import java.io.InputStream

/**
 * Lets Glide load a MediaPhoto through [UriModelLoader].
 */
@GlideModule
class FileManagerGlideModule : AppGlideModule() {
    /**
     * GlideApp.with calls this only once, behind its registered flag. Prepend makes this loader
     * run before any other loader for MediaPhoto to InputStream.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(MediaPhoto::class.java, InputStream::class.java, UriModelLoader.Factory(context))
    }
}
