/*
 * Lazily created singleton that reads stored integer indexes from a private SharedPreferences
 * file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class SpinnerIndexStore private constructor() {

    fun getIndex(name: String): Int {
        // Reads key "INDEX" plus name, returning -1 when nothing is stored.
        return sharedPreferenceManager.getInt("INDEX$name", -1)
    }

    companion object {
        @Volatile
        private var instance: SpinnerIndexStore? = null

        private lateinit var sharedPreferenceManager: SharedPreferences

        @JvmStatic
        fun getInstance(context: Context): SpinnerIndexStore = instance ?: synchronized(this) {
            instance ?: SpinnerIndexStore().apply {
                sharedPreferenceManager = context.getSharedPreferences(
                    "com.skydoves.powerspinenr",
                    Context.MODE_PRIVATE
                )
            }.also { instance = it }
        }
    }
}
