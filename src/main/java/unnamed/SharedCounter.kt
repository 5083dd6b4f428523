package unnamed

import com.dorvetor.filemanager.utils.SharedUtil

/**
 * Counter kept in the shared preferences.
 */
object SharedCounter {
    /**
     * Reads readKey (defaultValue when unset) and stores it plus step under writeKey.
     */
    fun increment(prefs: SharedUtil, readKey: String, defaultValue: Int, step: Int, writeKey: String) {
        prefs.putInt(writeKey, prefs.getInt(readKey, defaultValue) + step)
    }
}
