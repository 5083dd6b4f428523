package unnamed

/**
 * Keys of the analysis overview's grouped lists: large files and duplicate files.
 */
object AnalyzeType {
    const val LARGE_FILE = 0
    const val DUB_FILE = 1
}
