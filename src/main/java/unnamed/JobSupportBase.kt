package unnamed

/**
 * A node that is itself the job's state: it has no list handle and always reports active.
 */
abstract class JobSupportBase : JobBase(), JobState, Incomplete {
    lateinit var job: JobSupport

    override fun getListHandle(): NodeList? = null
    override fun isActive(): Boolean = true

    override fun detach() {
        // remove node from job hierarchy
        job.run {
            while (true) { // lock-free loop on state
                val state = getState()
                // Any other state kind: a list-backed state holds this node, so unlink it there.
                if (state !is JobSupportBase) {
                    // state keeps its nodes in a list: unlink this node from it
                    if (state is Incomplete && state.getListHandle() != null) this@JobSupportBase.remove()
                    return
                }
                if (state !== this@JobSupportBase) return // somebody else got our state -- already detached
                // A failed compareAndSet means the state changed meanwhile, so loop and read it
                // again.
                if (JobSupport.stateUpdater.compareAndSet(this, state, CoroutineUtil.TRUE_STATE)) {
                    return // successfully detached
                }
            }
        }
    }

    override fun toString(): String =
        "${javaClass.simpleName}@${CrashlyticsLogger.hexAddress(this)}[job@${CrashlyticsLogger.hexAddress(job)}]"
}
