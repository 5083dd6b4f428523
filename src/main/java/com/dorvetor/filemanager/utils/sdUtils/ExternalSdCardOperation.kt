package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File

/**
 * Files on the removable SD card, reached through the tree URI the user granted (stored as "URI").
 */
object ExternalSdCardOperation {

    /**
     * The SD card root that holds file, or null when file is not on a removable card. The first
     * storage path is the primary storage, so only the later ones count.
     */
    @JvmStatic
    fun getExtSdCardFolder(file: File, context: Context): String? {
        val path = file.absolutePath
        return UtilsApps.getSdCardPaths(context, true)?.drop(1)
            ?.firstOrNull { path == it || path.startsWith("$it/") }
    }

    @JvmStatic
    fun isOnExtSdCard(file: File, context: Context): Boolean = getExtSdCardFolder(file, context) != null

    /**
     * The document for file under the granted tree, creating missing folders on the way and the
     * file itself (as a folder when isDirectory). Null without a grant or off the SD card.
     */
    @JvmStatic
    fun getDocumentFile(file: File, isDirectory: Boolean, context: Context): DocumentFile? {
        val root = getExtSdCardFolder(file, context) ?: return null
        val treeUri = UtilsApps.getString("URI")?.takeIf { it.isNotEmpty() } ?: return null
        var document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri)) ?: return null
        val parts = file.absolutePath.removePrefix(root).split('/').filter { it.isNotEmpty() }
        for ((index, name) in parts.withIndex()) {
            val last = index == parts.size - 1
            document = document.findFile(name)
                ?: (if (!last || isDirectory) document.createDirectory(name)
                else document.createFile("", name))
                ?: return null
        }
        return document
    }
}
