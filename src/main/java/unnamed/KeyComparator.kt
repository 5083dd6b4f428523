package unnamed

/**
 * Orders duplicate groups by their file length, largest first; the null-length group sorts last.
 */
class KeyComparator : Comparator<Long?> {
    override fun compare(o1: Long?, o2: Long?): Int {
        return compareValues(o2, o1)
    }
}
