package unnamed

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import java.io.File

class ResultHandler(private val mOwner: Any) : vq, g1<ActivityResult> {
    override fun a(result: ActivityResult) {
        // The owner must be an AudioFolderFragment, or the cast throws.
        val fragment = mOwner as AudioFolderFragment
        // Other result codes change nothing. On OK, data is reloaded and then the empty layout or
        // list is shown.
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.adapter.refresh()
            fragment.mAudioActivity.viewModel.loadData()
            if (fragment.adapter.isEmpty()) {
                Log.d("TAG", "launcher")
                fragment.binding?.emptyLayout?.show()
                fragment.binding?.recyclerView?.hide()
            } else {
                fragment.binding?.emptyLayout?.hide()
                fragment.binding?.recyclerView?.show()
            }

        }

    }

    override fun l(task: y72): Any {
        mOwner as dy1
        // The report file is deleted only after a successful enqueue, so a failed task leaves it
        // on disk.
        return if (task.m()) {
            val report = task.j()
            val data = report as dt

            v94.w.j("Crashlytics report successfully enqueued to DataTransport: " + data.c())
            val reportFile: File = data.b()
            val deleted = reportFile.delete()
            // A failed delete is only logged, and the result is still true.
            if (deleted) {
                v94.w.j("Deleted report file: " + reportFile.path)
            } else {
                v94.w.v("Crashlytics could not delete report file: " + reportFile.path)
            }
            true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.i())
            false
        }
    }
}
