package unnamed

import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import com.dorvetor.filemanager.screen.analysis.AnalysisActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.UtilsApps

/**
 * Shared callback object; [target] is the captured owner and [kind] selects the branch in [invoke].
 */
class CallbackAdapter(val target: Any?, val kind: Int) : xy0.a<Any?>, h00.a<Any?>, g1<Any?>, eb1 {

    override fun a(value: Any?) {
        // Each method casts target to its own type, so the adapter must be built with the matching
        // owner or a ClassCastException is thrown.
        val fragment = target as AnalysisFragment
        val result = value as ActivityResult
        Log.d("AppLog", "result.resultCode = " + result.resultCode + " - Activity.RESULT_OK: -1")
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, leaves the analysis data
        // unchanged.
        if (result.resultCode == -1) {
            (fragment.activity as? AnalysisActivity)?.reloadAnalysisData()
        }
    }

    override fun b(provider: ui1<Any?>) {
        val proxy = target as us
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.b.set(provider.get() as ss)
    }

    override fun c(view: View, insets: tl2): tl2 {
        val fragment = target as StorageFragment
        val top = insets.b(1).b
        (fragment.binding as FragmentStorageBinding?)?.recyclerView?.let {
            UtilsApps.setMarginTop(it, top)
        }
        return insets.a()
    }

    override fun invoke(listener: Any?) {
        // kind 0 expects target to be ia0.c. Every other kind treats target as y4.a.
        when (kind) {
            0 -> {
                val callback = target as ia0.c
                (listener as gg1.d).d0(callback.`this$0`.O)
            }

            else -> {
                (listener as y4).t0(target as y4.a)
            }
        }
    }
}
