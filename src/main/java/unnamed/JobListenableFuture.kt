package unnamed

/**
 * Future backed by [underlying] that is linked to the completion of [job].
 * */
internal class JobListenableFuture<R>(
    private val job: rr0,
    private val underlying: ey1<R> = ey1.create()
) : ty0<R> by underlying {
    init {
        // Registered in init, so the link exists as soon as the future is constructed.
        job.i(false, true, JobCompletionHandler(this))
    }
}
