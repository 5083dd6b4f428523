package com.dorvetor.filemanager.utils

import com.dorvetor.filemanager.model.ApkDocItem
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.model.FileType
import unnamed.FileHelpers
import java.io.File

/**
 * Reads files on disk into [FileInfo] rows. A file is hidden when its name starts with '.' or
 * the user hid it (listHidden); hidden files are left out unless showHidden.
 */
object P7zipUtils {

    /** The row for [path]; null when it doesn't exist or is hidden without [showHidden]. */
    @JvmStatic
    fun getFileInfoFromPath(path: String, showHidden: Boolean): FileInfo? {
        val file = File(path)
        if (!file.exists() || (!showHidden && file.isHidden)) return null
        return toFileInfo(file)
    }

    /** The rows of the folder [path]'s direct children. */
    @JvmStatic
    fun getInfoListFromPath(path: String, showHidden: Boolean, listHidden: List<ApkDocItem>): ArrayList<FileInfo> {
        val hidden = listHidden.mapTo(HashSet()) { it.path }
        val children = File(path).listFiles().orEmpty()
            .filter { showHidden || (!it.isHidden && it.absolutePath !in hidden) }
        return children.mapTo(ArrayList()) { toFileInfo(it) }
    }

    /** The rows of every file under [path], at any depth, with their folders too unless [filesOnly]. */
    @JvmStatic
    fun getAllFilesFromPath(path: String, showHidden: Boolean, filesOnly: Boolean): ArrayList<FileInfo> =
        File(path).walkTopDown()
            .onEnter { it.absolutePath == File(path).absolutePath || showHidden || !it.isHidden }
            .filter { it.absolutePath != File(path).absolutePath && (showHidden || !it.isHidden) && (!filesOnly || it.isFile) }
            .mapTo(ArrayList()) { toFileInfo(it) }

    private fun toFileInfo(file: File): FileInfo {
        val subCount = if (file.isDirectory) file.list()?.size ?: 0 else 0
        // Safe folder files are stored under their Base64 name: their kind comes from the plain name.
        val name = if (file.absolutePath.startsWith(Constant.dataSafe)) UtilsApps.decodeFromBase64(file.name) else file.name
        val type = when {
            !file.isDirectory -> FileHelpers.toFileType(DocumentType.getTypeAll(File(name).extension))
            subCount > 0 -> FileType.folderFull
            else -> FileType.folderEmpty
        }
        return FileInfo(
            file.name, file.absolutePath, file.isDirectory, type, subCount,
            if (file.isDirectory) 0 else file.length(), UtilsApps.getMimeType(file.absolutePath), file.lastModified()
        )
    }
}
