/*
 * Creates placeholder files of a given size on device storage, and packs and unpacks zip archives
 * there, logging failures and reporting them as a false result. The public zip entry point opens
 * the archive stream and sets the shared parentPath from the first source path. It then hands off
 * to the list-based zip, which writes plain files under their bare names and passes folders to
 * zipFile to walk recursively. zipFile names each entry relative to parentPath, so parentPath must
 * be set before it runs, and it keeps its value between calls. unzip reads entries one at a time
 * and rejects any whose resolved path leaves the destination folder.
 */
package com.dorvetor.filemanager.utils

import android.media.MediaScannerConnection
import android.util.Log
import com.dorvetor.filemanager.MainApplication
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object FileHelper {
    private const val TAG = "jdoe"

    const val BUFFER_SIZE = 8192

    /**
     * Root that folder entry names are made relative to. Only the public zip writes it, and only
     * when sourcePath is non-empty; only zipFile reads it.
     */
    private var parentPath = ""

    /**
     * Recurses depth first through sourcePath; with parentPath /sdcard, the file
     * /sdcard/photos/a.jpg becomes entry photos/a.jpg. A folder whose listFiles returns null adds
     * nothing.
     */
    private fun zipFile(zipOutputStream: ZipOutputStream, sourcePath: String) {
        val files = File(sourcePath).listFiles()

        files?.forEach {
            if (it.isDirectory) {
                zipFile(zipOutputStream, it.path)
            } else {
                val buffer = ByteArray(BUFFER_SIZE)
                val fis = FileInputStream(it.path)
                val origin = BufferedInputStream(fis, BUFFER_SIZE)
                try {
                    // Entry name is the path relative to parentPath
                    val path = it.absolutePath
                    val entryPath = File(path).relativeTo(File(parentPath)).path

                    val zipEntry = ZipEntry(entryPath)
                    zipOutputStream.putNextEntry(zipEntry)

                    var readSize: Int
                    // Copies in BUFFER_SIZE chunks until read returns -1, writing only readSize
                    // bytes of each chunk because the final read can be short.
                    while (origin.read(buffer, 0, BUFFER_SIZE)
                            .also { readSize = it } != -1
                    ) {
                        zipOutputStream.write(buffer, 0, readSize)
                    }
                } finally {
                    origin.close()
                }
            }
        }
    }

    /**
     * length is in megabytes: 1.5 gives 1024*1024*1.5 = 1572864 bytes. destinationPath is joined
     * to fileName with no separator, so it needs a trailing one. An existing file is left
     * untouched, and I/O errors are only logged.
     */
    fun createFileClean(destinationPath: String, fileName: String, length: Float) {
        try {
            File(destinationPath).mkdirs()
            val destinationFile = File(destinationPath + fileName)
            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
                val f = RandomAccessFile(destinationFile, "rw")
                // Extends the new empty file to the target size without writing any data.
                f.setLength((1024 * 1024 * length).toLong())
                f.close()
                // Registers the new file with the media scanner so media queries can find it.
                MediaScannerConnection.scanFile(
                    MainApplication.instance?.applicationContext,
                    arrayOf(destinationFile.toString()),
                    null,
                    null
                )
            }
        } catch (e: FileNotFoundException) {
            Log.d(TAG, e.message!!)
        } catch (e: IOException) {
            Log.d(TAG, e.message!!)
        }
    }

    fun unzip(sourceFile: String?, destinationFolder: String?): Boolean {
        var zis: ZipInputStream? = null
        try {
            zis = ZipInputStream(BufferedInputStream(FileInputStream(sourceFile)))
            var ze: ZipEntry? = null
            var count: Int
            val buffer = ByteArray(BUFFER_SIZE)
            // Both the canonical root and the root plus separator are kept; the prefix stops a
            // sibling such as /sdcard/outer from matching the root /sdcard/out.
            val destinationRoot = File(destinationFolder ?: "").canonicalPath
            val destinationPrefix = if (destinationRoot.endsWith(File.separator)) {
                destinationRoot
            } else destinationRoot + File.separator
            while (zis.nextEntry.also { ze = it } != null) {
                var fileName = ze!!.name
                // The entry keeps its whole path: photos/a.txt lands in destinationFolder/photos
                val file = File(destinationFolder, fileName)
                val filePath = file.canonicalPath
                // An entry like ../x resolves outside the root and throws, so unzip returns false;
                // files written before it stay on disk.
                if (filePath != destinationRoot && !filePath.startsWith(destinationPrefix)) {
                    throw IOException("Invalid path: " + file.absolutePath)
                }

                // Parent folders are made for every file entry, since an archive need not list
                // directory entries before their files.
                val dir = if (ze!!.isDirectory) file else file.parentFile
                if (!dir.isDirectory && !dir.mkdirs()) throw FileNotFoundException(
                    "Invalid path: " + dir.absolutePath
                )
                if (ze!!.isDirectory) continue
                val fout = FileOutputStream(file)
                try {
                    // zis.read returns -1 at the end of the current entry, not of the archive, so
                    // each file receives only its own bytes.
                    while (zis.read(buffer).also { count = it } != -1) fout.write(buffer, 0, count)
                } finally {
                    fout.close()
                }
            }

            return true
        } catch (e: IOException) {
            Log.d(TAG, e.message!!)
            return false
        } finally {
            try {
                zis?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Example: with sourcePath[0] /sdcard/photos and includeParentFolder true, parentPath is
     * /sdcard and folder entries start with photos/. With false, parentPath is /sdcard/photos and
     * entries start at its contents. Only the first source sets parentPath, and an existing
     * archive is overwritten.
     */
    fun zip(sourcePath: ArrayList<String>, destinationPath: String, destinationFileName: String, includeParentFolder: Boolean): Boolean {
        File(destinationPath).mkdirs()

        var zos: ZipOutputStream? = null
        try {
            var destPath = if (!destinationPath.endsWith("/")) {
                "$destinationPath/"
            } else destinationPath
            destPath += destinationFileName
            val destinationFile = File(destPath)
            if (!destinationFile.exists()) {
                destinationFile.createNewFile()
            }

            val fos = FileOutputStream(destinationFile)
            zos = ZipOutputStream(BufferedOutputStream(fos))
            if (sourcePath.isNotEmpty()) {
                parentPath = if (includeParentFolder) {
                    val file = File(sourcePath[0])
                    file.parent ?: "/"
                } else sourcePath[0]
            }
            zip(zos, sourcePath)
            return true
        } catch (e: IOException) {
            Log.d(TAG, e.message!!)
            return false
        } finally {
            try {
                zos?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Plain files get only their last path segment as entry name, so two a.txt files from
     * different folders give duplicate names, which ZipOutputStream rejects with an exception.
     */
    fun zip(out: ZipOutputStream, files: ArrayList<String>) {
        try {
            var origin: BufferedInputStream
            val size = files.size
            val data = ByteArray(BUFFER_SIZE)
            for (i in 0 until size) {
                Log.v("Compress", "Adding: " + files[i])
                // A folder goes in with everything under it, named from parentPath.
                if (File(files[i]).isDirectory) {
                    zipFile(out, files[i])
                    continue
                }
                val fi = FileInputStream(files[i])
                origin = BufferedInputStream(fi, BUFFER_SIZE)
                try {
                    val substr = files[i].substring(files[i].lastIndexOf("/") + 1)
                    val entry = ZipEntry(substr)
                    out.putNextEntry(entry)
                    var count: Int
                    while (origin.read(data, 0, BUFFER_SIZE).also { count = it } != -1) {
                        out.write(data, 0, count)
                    }
                } finally {
                    origin.close()
                }
            }
            // finish writes the archive's central directory; the stream is closed here, before the
            // caller's own close in its finally block.
            out.finish()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            throw IOException(e)
        }
    }

}
