/*
 * Forwards a confirmation result to the home fragment, acting only on true.
 */
package unnamed

class ResultCallbackLambda(val target: HomeFragment): ((Boolean) -> Unit) {

    override fun invoke(p1: Boolean) {
        if (p1) {
            target.onConfirmed()
        }
    }

}
