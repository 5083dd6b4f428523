package unnamed

class SetFlagLambda(
        private val owner: AudioFolderFragment,
    ) : () -> Unit {
        /**
         * Shows the fragment's loading view on each call, while the renamed files are rescanned.
         */
        override fun invoke() {
            owner.setLoadingVisible(true)
        }
    }
