/*
 * Adapts a count-and-path callback by always passing false as the first argument.
 */
package unnamed

class PathResultCallback(
    private val callback: (Boolean, Int, String) -> Unit
) : (Int, String) -> Unit {

    override fun invoke(count: Int, path: String) {
        callback(false, count, path)
    }
}
