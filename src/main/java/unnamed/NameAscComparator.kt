package unnamed

import com.dorvetor.filemanager.model.FileInfo
import java.util.Comparator

class NameAscComparator : Comparator<FileInfo> {

    /**
     * Case-insensitive order; compareValues puts a null name first.
     */
    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o1.fileName?.lowercase(), o2.fileName?.lowercase())
    }

}
