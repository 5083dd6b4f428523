package unnamed

import com.dorvetor.filemanager.model.FileInfo
import java.util.Comparator

class NameDescComparator : Comparator<FileInfo> {

    /**
     * The arguments are swapped to reverse the order, so null names sort last.
     */
    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o2.fileName?.lowercase(), o1.fileName?.lowercase())
    }

}
