package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * Each entry point casts target to a different type, so calling one with a target of another type
 * throws ClassCastException.
 */
class CctRequestHandler(val target: Any) :
    SelectionListeners.ResultCallback, ActivityResultListener {
    /**
     * Select mode is left only when the activity returned RESULT_OK; other result codes are only
     * logged.
     */
    override fun onResultOk(o: Any) {
        with(target as SafeFolderFragment) {
            val result = o as ActivityResult
            LogUtils.logAppended(
                StringBuilder().append("result.resultCode = "), result.resultCode,
                " - Activity.RESULT_OK: ${Activity.RESULT_OK}", "dev_log"
            )
            if (result.resultCode == Activity.RESULT_OK) {
                exitSelectMode()
            }
        }
    }

    /**
     * Forwards the host's current value to the action sheet result.
     */
    override fun invoke(o: Any) {
        with(target as ReplyHost) {
            (o as AudioPlayer.ActionSheetResult).onValueChanged(this.value)
        }
    }

}
