package unnamed

import com.dorvetor.filemanager.model.FileInfo
import java.util.Comparator

class SizeAscComparator : Comparator<FileInfo> {

    /**
     * Smaller files come first, and a null length sorts before all others.
     */
    override fun compare(o1: FileInfo, o2: FileInfo): Int {
        return compareValues(o1.fileLength, o2.fileLength)
    }

}
