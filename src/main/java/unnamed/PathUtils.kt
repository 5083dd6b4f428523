package unnamed

import android.os.StatFs
import java.io.File

/**
 * Helpers on file paths given as strings; a null path counts as "". A parent path keeps its
 * trailing '/', so a name can be appended directly: getParentPath("/sdcard/DCIM/a.jpg") is
 * "/sdcard/DCIM/".
 */
object PathUtils {

    /** The path up to and including its last '/'; "" when there is none. */
    @JvmStatic
    fun getParentPath(path: String?): String = path.orEmpty().let { it.substring(0, it.lastIndexOf('/') + 1) }

    /** The text after the last '/'. */
    @JvmStatic
    fun getFileName(path: String?): String = path.orEmpty().substringAfterLast('/')

    /** The file name without its last '.' and what follows ("a.tar.gz" gives "a.tar"). */
    @JvmStatic
    fun getNameWithoutExtension(path: String?): String = getFileName(path).substringBeforeLast('.')

    /** The text after the file name's last '.'; "" without one. */
    @JvmStatic
    fun getExtension(path: String?): String = getFileName(path).substringAfterLast('.', "")

    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()

    /** True when both paths lie in the same folder. */
    @JvmStatic
    fun isSameFolder(first: String, second: String): Boolean = getParentPath(first) == getParentPath(second)

    /** Creates the folder and any missing parents; true when it was made. */
    @JvmStatic
    fun createFolder(path: String?): Boolean = path != null && File(path).mkdirs()

    /** The files and folders directly inside [path]; empty when it is no readable folder. */
    @JvmStatic
    fun listFilesInDir(path: String?): List<File> = path?.let { File(it).listFiles()?.toList() }.orEmpty()

    /** The size in bytes of a file, or of everything inside a folder. */
    @JvmStatic
    fun getFolderSize(path: String?): Long = File(path.orEmpty()).walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Copies a file or a folder with its content to [target], replacing what is there. */
    @JvmStatic
    fun copyFile(source: String, target: String): Boolean = try {
        // A file copied onto itself stays as it is: the overwrite would delete it first.
        File(source).canonicalPath == File(target).canonicalPath || File(source).copyRecursively(File(target), true)
    } catch (e: Exception) {
        false
    }

    /** Moves a file or folder to [target]: renamed in place when possible, else copied then deleted. */
    @JvmStatic
    fun moveFile(source: String, target: String): Boolean =
        File(source).canonicalPath == File(target).canonicalPath || File(source).renameTo(File(target)) || (copyFile(source, target) && File(source).deleteRecursively())

    /** Free bytes on the file system holding [path]. */
    @JvmStatic
    fun getFsAvailableSize(path: String?): Long = StatFs(path.orEmpty()).availableBytes

    /** Total bytes of the file system holding [path]. */
    @JvmStatic
    fun getFsTotalSize(path: String?): Long = StatFs(path.orEmpty()).totalBytes
}
