/*
 * Calls the owner's onConfirmed only when the passed flag is true.
 */
package unnamed

class BooleanResultLambda(val owner: DubFilesFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) owner.onConfirmed()
    }
}
