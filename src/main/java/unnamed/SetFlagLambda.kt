package unnamed

class SetFlagLambda(
        private val owner: AudioFolderFragment,
    ) : () -> Unit {
        /**
         * Sets the fragment's scan flag to true on each call.
         */
        override fun invoke() {
            owner.setScanFlag(true)
        }
    }
