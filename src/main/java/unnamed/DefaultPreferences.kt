package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's default preferences file, the one PreferenceManager uses. */
object DefaultPreferences {

    @JvmStatic
    fun get(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
