/*
 * Orders files by their date field, earliest first, using compareValues.
 */
package unnamed

import com.dorvetor.filemanager.model.FileInfo
import java.util.Comparator

class DateAscComparator : Comparator<FileInfo> {

    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o1.date, o2.date)
    }

}
