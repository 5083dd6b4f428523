package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Write access checks for plain paths and for SD card folders.
 */
object FileProperties {

    /**
     * Whether file can be written, probed by opening it for append; a probe file that did not
     * exist before is removed again.
     */
    @JvmStatic
    fun isWritable(file: File): Boolean {
        val existed = file.exists()
        try {
            FileOutputStream(file, true).close()
        } catch (e: IOException) {
            return false
        }
        val writable = file.canWrite()
        if (!existed) file.delete()
        return writable
    }

    /**
     * Whether folder takes new files, directly or through the granted SD card tree.
     */
    @JvmStatic
    fun isWritableNormalOrSaf(folder: File?, context: Context): Boolean {
        if (folder == null || !folder.exists() || !folder.isDirectory) return false
        val probe = File(folder, Operations.DUMMY_FILE)
        if (isWritable(probe)) return true
        val document = ExternalSdCardOperation.getDocumentFile(probe, false, context) ?: return false
        val writable = document.canWrite() && probe.exists()
        document.delete()
        return writable
    }
}
