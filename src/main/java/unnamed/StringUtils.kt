package unnamed

import android.util.Log

/** Logs this value after [message] under [tag]. */
fun Boolean.logBoolean(message: String, tag: String) {
    Log.d(tag, message + this)
}

object StringUtils {

    /**
     * Checks that the two named arguments are not null (as Kotlin's parameter checks do), then
     * logs [message] followed by [value] under [tag].
     */
    @JvmStatic
    fun log(first: Any?, firstName: String, second: Any?, secondName: String, message: String, value: Any?, tag: String) {
        checkNotNull(first) { "$firstName must not be null" }
        checkNotNull(second) { "$secondName must not be null" }
        Log.d(tag, message + value)
    }
}
