/*
 * Operations gathers file helpers for internal and SD-card storage: it creates directories, checks
 * whether a folder is writable, decides whether a storage-access permission prompt is needed, and
 * renames, copies or moves files. Directory creation, renaming and copy/move are passed on to
 * MakeDirectoryOperation, RenameOperation and CopyMoveOperation. The integer codes from
 * checkFolder feed checkShowPermissionDialog. The permission checks read storage roots from
 * UtilsApps.getSdCardPaths and a saved "URI" string.
 */
package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.UtilsApps
import java.io.File
import kotlin.jvm.JvmStatic

object Operations {
    const val DUMMY_FILE = ".DummyFile"

    /**
     * This is a plain substring test. Source "/a/b" with destination "/a/b/c" gives true, but so
     * does destination "/a/bc".
     */
    private fun isCopyLoopPossible(srcFile: String, dstFile: String): Boolean {
        return dstFile.contains(srcFile)
    }

    /**
     * The move is valid only when there is no copy loop and the source path exists on disk.
     */
    private fun isMoveOperationValid(originFile: String, destinationFile: String): Boolean {
        return !isCopyLoopPossible(originFile, destinationFile) && File(originFile).exists()
    }

    @JvmStatic
    fun mkdir(file: File): Boolean {
        // Returns false when there is no application context, and also when the file already
        // exists, so an existing directory reports false.
        if (MainApplication.instance?.applicationContext == null) {
            return false
        } else if (file.exists()) {
            return false
        }
        return MakeDirectoryOperation.mkdir(file, MainApplication.appContext)
    }


    //1 --> writable                 0--> createfolder fail
    fun checkFolder(folder: File, context: Context): Int {
        // On external SD, 2 means the folder exists but neither normal nor SAF writing works.
        // Elsewhere, writability is probed through DUMMY_FILE inside the folder, giving only 1 or
        // 0.
        if (ExternalSdCardOperation.isOnExtSdCard(folder, context)) {
            if (!folder.exists() || !folder.isDirectory) {
                return 0
            }

            if (!FileProperties.isWritableNormalOrSaf(folder, context)) {
                return 2
            }
            return 1
        } else if (FileProperties.isWritable(File(folder, DUMMY_FILE))) {
            return 1
        }
        return 0
    }

    fun checkFolderToUnsafe(context: Context, listPath: ArrayList<String>): Boolean {
        val sdCardPaths = UtilsApps.getSdCardPaths(context, true)
        for (path in listPath) {
            // Returns true for the first path outside Constant.SDPath, but only while exactly one
            // storage root is reported. An empty list gives false.
            if ((!path.contains(Constant.SDPath)) && (sdCardPaths?.size ?: 0) == 1) {
                return true
            }
        }
        return false
    }

    fun checkShowPermissionDialog(context: Context, listPath: ArrayList<String>): Boolean {
        val sdCardPaths = UtilsApps.getSdCardPaths(context, true)
        // A prompt is considered only with at least two storage roots, below API level R.
        if ((sdCardPaths?.size ?: 0) < 2) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return false
        }
        // Index 1 is the secondary storage root. The size check above keeps get(1) in range.
        val secondaryStoragePath = UtilsApps.getSdCardPaths(context, true)?.get(1) ?: Constant.SDPath
        for (path in listPath) {
            if (path.contains(secondaryStoragePath)) {
                // No saved URI means access was never granted. A saved URI still prompts when
                // checkFolder reports 2.
                if (UtilsApps.getString("URI") == null || UtilsApps.getString(
                        "URI"
                    ) == ""
                ) {
                    return true
                } else {
                    if (checkFolder(File(secondaryStoragePath), context) == 2) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * destinationSize carries the bytes copied so far, and totalSize the overall size.
     */
    data class MoveFilesReturn(
        val movedCorrectly: Boolean,
        val invalidOperation: Boolean,
        val destinationSize: Long,
        val totalSize: Long
    )

    private fun processFile(
        context: Context, originFile: String, destinationFolder: String,
        sizeCopiedUpToNow: Long
    ): MoveFilesReturn? {
        var targetPath = "$destinationFolder/${File(originFile).name}"
        if (originFile.indexOf('?') > 0) {
            targetPath += originFile.substring(originFile.indexOf('?'))
        }

        /**
         * An invalid move returns a failed result with invalidOperation set and totalSize 0. A
         * null result means the checks passed.
         */
        if (!isMoveOperationValid(originFile, destinationFolder)) {
            Log.e("processFile", "Some files failed to be moved ${RuntimeException()}")
            return MoveFilesReturn(false, true, sizeCopiedUpToNow, 0)
        }

        return null
    }

    fun rename(oldFile: String, newFile: String, context: Context): Boolean {
        val oldName = File(oldFile)
        val newName = File(newFile)
        var success = false
        try {
            success = RenameOperation.renameFolder(oldName, newName, context)
        } catch (e: ShellNotRunningException) {
            Toast.makeText(context, "failed to rename file in local filesystem", Toast.LENGTH_SHORT).show()
        }
        return success
    }

    fun copyMove(oldFile: String, newFile: String, isMove: Boolean, context: Context?): Boolean {
        val source = File(oldFile)
        val target = File(newFile)
        var success = false
        try {
            // A null context skips the copy entirely and returns false.
            if (context != null) {
                success = CopyMoveOperation.copyMove(source, target, isMove, context)
            }
        } catch (e: ShellNotRunningException) {
            Toast.makeText(context, "failed to rename file in local filesystem", Toast.LENGTH_SHORT).show()
        }
        return success
    }

}
