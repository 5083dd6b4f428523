/*
 * Copies or moves a file or a directory tree. It tries a plain rename first and falls back to
 * copying bytes. For directories, copyMove recurses into each child and calls copyFile for files.
 * On a move it deletes the sources only after every child has copied. Any failed step returns
 * false and can leave a partial target behind. copyFile writes through a FileChannel when the
 * target is writable as a java.io.File, and otherwise through the DocumentFile URI that
 * ExternalSdCardOperation provides.
 */
package com.dorvetor.filemanager.utils.sdUtils

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel

object CopyMoveOperation {

    private val LOG = "RenameOperation"

    @JvmStatic
    @Throws(ShellNotRunningException::class)
    fun copyMove(source: File, target: File, isMove: Boolean, context: Context): Boolean {
        if (source.isDirectory) {
            if (rename(source, target)) {
                return true
            }
            // Once the rename has failed, an existing target aborts the directory branch, so a
            // tree is never merged into a directory that already exists.
            if (target.exists()) {
                return false
            }
            // When both paths share a parent on the external SD card, the move is a rename inside
            // one folder, which DocumentFile.renameTo may manage where File.renameTo could not.
            if ((source.parent == target.parent) &&
                (ExternalSdCardOperation.isOnExtSdCard(source, context))
            ) {
                val documentSourceFile = ExternalSdCardOperation.getDocumentFile(source, source.isDirectory, context)
                    ?: return false

                if (documentSourceFile.renameTo(target.name)) {
                    return true
                }
            }
            if (!MakeDirectoryOperation.mkdir(target, context)) {
                return false
            }
            // listFiles returns null when the directory can't be read. That case counts as success
            // and leaves an empty target directory.
            val children = source.listFiles() ?: return true

            for (sourceChild in children) {
                val name = sourceChild.name
                val targetChild = File(target, name)
                val copied = if (sourceChild.isDirectory) {
                    // Subdirectories are always copied with isMove false, and deleting happens
                    // once per level, after the loop.
                    copyMove(sourceChild, targetChild, false, context)
                } else {
                    copyFile(sourceChild, targetChild, context)
                }
                if (!copied) {
                    return false
                }
            }
            // Children are deleted only after all of them have copied, so a failed copy leaves the
            // source whole. The result of deleting the emptied source directory is ignored.
            if (isMove) {
                for (sourceChild in children) {
                    if (!DeleteOperation.deleteFile(sourceChild, context)) {
                        return false
                    }
                }
                DeleteOperation.deleteFile(source, context)
            }
            return true
        } else {
            if (rename(source, target)) {
                return true
            }
            if (!copyFile(source, target, context)) {
                return false
            }
            if (isMove) {
                if (!DeleteOperation.deleteFile(source, context))
                    return false
                DeleteOperation.deleteFile(source, context)
            }
        }
        return true
    }

    @JvmStatic
    private fun copyFile(source: File, target: File, context: Context): Boolean {
        var ins: FileInputStream? = null
        var out: OutputStream? = null
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            ins = FileInputStream(source)
            when {
                FileProperties.isWritable(target) -> {
                    out = FileOutputStream(target)
                    inChannel = ins.channel
                    outChannel = (out as FileOutputStream).channel
                    val size = inChannel!!.size()
                    var position = 0L
                    // transferTo can move fewer bytes than asked, so the copy loops. For example,
                    // a 10 MB file moved as 8 MB and then 2 MB takes two passes. A return of zero
                    // throws, which stops the loop from spinning forever.
                    while (position < size) {
                        val moved = inChannel.transferTo(position, size - position, outChannel)
                        if (moved <= 0) throw IOException("Short copy: $position of $size bytes")
                        position += moved
                    }
                }
                else -> {
                    val documentFile = ExternalSdCardOperation.getDocumentFile(target, false, context)
                        ?: throw IOException("Couldn't get DocumentFile")
                    out = context.contentResolver.openOutputStream(documentFile.uri)
                    if (out != null) {
                        val buf = ByteArray(16384)
                        var len: Int
                        // Copies in 16 KiB chunks until read returns -1 at the end of the stream.
                        while ((ins.read(buf).also { len = it }) != -1) {
                            out.write(buf, 0, len)
                        }
                    } else throw IOException("Couldn't open output stream")
                }
            }
            return true
        } catch (e: IOException) {
            Log.e(LOG, "Error when copying file from ${source.absolutePath} to ${target.absolutePath}", e)
            return false
        } finally {
            try {
                ins?.close()
            } catch (ignored: IOException) {
            }
            try {
                out?.close()
            } catch (ignored: IOException) {
            }
            try {
                inChannel?.close()
            } catch (ignored: IOException) {
            }
            try {
                outChannel?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    @JvmStatic
    @Throws(ShellNotRunningException::class)
    private fun rename(f: File, target: File): Boolean {
        // A target with no parent directory can't be renamed into. renameTo may also return false
        // across filesystems, which sends callers to the copy path.
        val dir = target.parentFile ?: return false
        return if (dir.canWrite()) {
            f.renameTo(File(target.path))
        } else false
    }

}
