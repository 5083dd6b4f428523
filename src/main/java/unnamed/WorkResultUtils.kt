package unnamed

import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.jvm.internal.Intrinsics

object WorkResultUtils {
    @JvmStatic
    fun statusName(status: Int): String {
        // Unknown codes give the text "null", not a null reference.
        return when (status) {
            1 -> "OK"
            2 -> "TRANSIENT_ERROR"
            3 -> "FATAL_ERROR"
            4 -> "INVALID_PAYLOAD"
            else -> "null"
        }
    }

    // Returns the list under the key, putting a fresh one there first when there is none
    @JvmStatic
    fun <K, V> LinkedHashMap<K, ArrayList<V>>.getOrCreateList(key: K): ArrayList<V> {
        return this[key] ?: arrayListOf<V>().also {
            this[key] = it
        }
    }

    // Each value is checked against the parameter name passed after it
    @JvmStatic
    fun createResult(
        fragmentManager: String?,
        requestKey: String,
        selectedList: ArrayList<*>?,
        resultKey: String,
        copyMode: CopyBottomSheet.CopyMode?,
        name: String,
    ): CopyBottomSheet {
        // A null fragmentManager, selectedList or copyMode throws before the sheet is built.
        Intrinsics.checkNotNullParameter(fragmentManager, requestKey)
        Intrinsics.checkNotNullParameter(selectedList, resultKey)
        Intrinsics.checkNotNullParameter(copyMode, name)
        return CopyBottomSheet()
    }
}
