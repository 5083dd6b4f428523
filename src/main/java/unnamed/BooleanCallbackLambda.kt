package unnamed

class BooleanCallbackLambda(private val fragment: SearchFragment) : Function1<Boolean, Unit> {
    /**
     * Only true triggers onConfirmed. False is ignored.
     */
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            fragment.onConfirmed()
        }
    }
}
