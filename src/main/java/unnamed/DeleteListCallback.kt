package unnamed

class DeleteListCallback(private val fragment: PhotoListFragment) : (List<String>) -> Unit {

    /**
     * Which paths were deleted is ignored; only action 1 is posted to the main thread.
     */
    override fun invoke(deletedPaths: List<String>) {
        ThreadUtils.runOnMain(FragmentActionDispatcher(fragment, 1))
    }
}
