/*
 * Five-argument callback that forwards its first three arguments to onPathPicked and then calls
 * onDone, but only when the first flag is true. The last two flags are ignored.
 */
package unnamed

class PathSelectionCallback(
    private val onPathPicked: (Boolean, Int, String) -> Unit,
    private val onDone: () -> Unit
) : Function5<Boolean, Int, String, Boolean, Boolean, Unit> {
    override fun invoke(p1: Boolean, p2: Int, p3: String, p4: Boolean, p5: Boolean) {
        if (p1) {
            onPathPicked(p1, p2, p3)
            onDone()
        }
    }
}
