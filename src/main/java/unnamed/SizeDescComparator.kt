package unnamed

import com.dorvetor.filemanager.model.FileInfo
import java.util.Comparator

class SizeDescComparator : Comparator<FileInfo> {

    /**
     * Larger files come first, and a null length sorts last.
     */
    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o2.fileLength, o1.fileLength)
    }

}
