package unnamed

class BooleanCallbackLambda(private val fragment: SearchFragment) : Function1<Boolean, Unit> {
    /**
     * Only true continues the pending delete (onInitListeners). False is ignored.
     */
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            fragment.onInitListeners()
        }
    }
}
