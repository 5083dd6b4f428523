/*
 * Orders FileInfo items by lower-cased file name, descending, with null names placed last.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo

class FileNameComparator2<T> : Comparator<FileInfo> {

    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o2.fileName?.lowercase(), o1.fileName?.lowercase())
    }

}
