/*
 * Orders FileInfo by lowercased file name; compareValues puts a null name before any non-null
 * name.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo

/** A [Comparator] that sorts fileName's alphabetically. */
class FileNameComparator<T> : Comparator<FileInfo> {
    override fun compare(left: FileInfo, right: FileInfo): Int {
        return compareValues(
            left.fileName?.lowercase(),
            right.fileName?.lowercase()
        )
    }
}
