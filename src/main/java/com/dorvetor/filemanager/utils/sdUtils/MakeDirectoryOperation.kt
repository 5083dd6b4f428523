package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import java.io.File

/**
 * Creates folders, through the granted tree on the SD card.
 */
object MakeDirectoryOperation {

    /**
     * Creates folder with its missing parents; true when it exists as a folder afterwards.
     */
    @JvmStatic
    fun mkdir(folder: File, context: Context): Boolean {
        if (folder.exists()) return folder.isDirectory
        if (folder.mkdirs()) return true
        if (ExternalSdCardOperation.isOnExtSdCard(folder, context)) {
            ExternalSdCardOperation.getDocumentFile(folder, true, context)
        }
        return folder.isDirectory
    }
}
