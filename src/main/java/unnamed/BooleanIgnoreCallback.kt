/*
 * A do-nothing Boolean callback, for callers that ignore the result.
 */
package unnamed

object BooleanIgnoreCallback : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
    }

}
