package unnamed

/**
 * Cancel side of the extract dialog: a cancelled dialog stops the screen's running extraction.
 */
class ExtractCancelAction(private val cancelTask: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(isCancel: Boolean) {
        if (isCancel) cancelTask()
    }
}
