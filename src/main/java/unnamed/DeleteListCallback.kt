package unnamed

class DeleteListCallback(private val fragment: PhotoListFragment) : (List<String>) -> Unit {

    /**
     * Which paths were deleted is ignored; only DelayedAction kind 1 is posted to the main thread.
     */
    override fun invoke(deletedPaths: List<String>) {
        ThreadUtils.runOnUiThread(DelayedAction(fragment, 1))
    }
}
