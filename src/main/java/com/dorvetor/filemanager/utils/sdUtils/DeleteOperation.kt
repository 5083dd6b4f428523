package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import java.io.File

/**
 * Deletes files and folders, through the granted tree when plain deletion fails on the SD card.
 */
object DeleteOperation {

    /**
     * Deletes file, a folder with its contents; true when it is gone afterwards.
     */
    @JvmStatic
    fun deleteFile(file: File, context: Context): Boolean {
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteFile(it, context) }
        }
        if (file.delete() || !file.exists()) return true
        if (ExternalSdCardOperation.isOnExtSdCard(file, context)) {
            ExternalSdCardOperation.getDocumentFile(file, file.isDirectory, context)?.delete()
        }
        return !file.exists()
    }
}
