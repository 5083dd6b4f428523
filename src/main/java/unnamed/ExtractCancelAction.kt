package unnamed

/**
 * Cancel side of the extract and copy/move dialogs: when the dialog reports a cancel, the screen's
 * cancel step runs (for extraction, stopping the running task).
 */
class ExtractCancelAction(private val cancelTask: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(isCancel: Boolean) {
        if (isCancel) cancelTask()
    }
}
