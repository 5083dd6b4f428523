/*
 * A suspend lambda that takes only its continuation and asks the host fragment's AnalysisActivity
 * to delete paths. The activity gets a ScanCompleteCallback that wraps the caller's callback.
 * invoke and create both build a fresh copy carrying the same captured values. invokeSuspend does
 * the work once, without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package unnamed

import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class AnalysisScanLambda(
    @JvmField val host: BaseEditFragment<*>,
    @JvmField val paths: ArrayList<String>,
    @JvmField val callback: Function3<Boolean, Int, String, Unit>,
    continuation: Continuation<*>?
) : SuspendLambda(1, continuation as Continuation<Any?>?), Function1<Continuation<Unit>, Any?> {

    override fun invoke(p1: Continuation<Unit>): Any? {
        return AnalysisScanLambda(host, paths, callback, p1).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure passed in on resume is rethrown here, before any deletion starts.
        result.getOrThrow()
        val activity = host.activity
        // When the fragment is detached or hosted by another activity type, nothing is deleted and
        // callback is never called.
        val analysisActivity = if (activity is AnalysisActivity) activity else null
        if (analysisActivity != null) {
            analysisActivity.deleteFilesWithCallback(paths, ScanCompleteCallback(callback, paths, host))
        }
        return Unit
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return AnalysisScanLambda(host, paths, callback, completion) as Continuation<Unit>
    }
}
