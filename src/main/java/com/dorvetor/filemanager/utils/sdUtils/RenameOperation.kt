package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import java.io.File

/**
 * Renames files and folders, through the granted tree when a plain rename fails on the SD card.
 */
object RenameOperation {

    /**
     * Renames source to target; an existing target is never overwritten.
     */
    @JvmStatic
    @Throws(ShellNotRunningException::class)
    fun renameFolder(source: File, target: File, context: Context): Boolean {
        if (target.exists()) return false
        if (source.renameTo(target)) return true
        if (source.parent == target.parent && ExternalSdCardOperation.isOnExtSdCard(source, context)) {
            val document = ExternalSdCardOperation.getDocumentFile(source, source.isDirectory, context)
            return document?.renameTo(target.name) == true
        }
        return false
    }
}
