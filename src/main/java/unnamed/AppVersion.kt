/*
 * Holds a major.minor.patch version with an optional pre-release tag, parsed from text and ordered
 * and compared by its numeric parts only.
 */
package unnamed

import java.util.regex.Pattern

class AppVersion(val major: Int, val minor: Int, val patch: Int, val preRelease: String) :
    Comparable<AppVersion> {

    /**
     * Packs the parts as major shl 64, or minor shl 32, or patch, so 1.2.3 becomes 1·2^64 + 2·2^32
     * + 3. Comparing these numbers compares major, then minor, then patch.
     */
    private val bigInteger by lazy {
        major.toBigInteger().shl(32).or(minor.toBigInteger()).shl(32).or(patch.toBigInteger())
    }

    override fun compareTo(other: AppVersion): Int {
        return bigInteger.compareTo(other.bigInteger)
    }

    /**
     * Equality and hashCode ignore preRelease, in line with compareTo, so 1.0.0-beta equals 1.0.0.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AppVersion) return false
        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        val preReleaseStr = if (!preRelease.isBlank()) "-$preRelease" else ""
        return "$major.$minor.$patch$preReleaseStr"
    }

    companion object {
        @JvmStatic
        fun parse(version: String?): AppVersion? {
            if (version.isNullOrBlank()) return null
            // All three numeric parts are required and the whole string must match. "1.2.3-rc1"
            // gives 1, 2, 3 and "rc1", while "1.2" returns null. A part too large for Int makes
            // toInt throw instead of returning null.
            val matcher = Pattern.compile("""(\d+)(?:\.(\d+))(?:\.(\d+))(?:-(.+))?""").matcher(version)
            if (!matcher.matches()) return null

            val major = matcher.group(1)?.toInt() ?: return null
            val minor = matcher.group(2)?.toInt() ?: return null
            val patch = matcher.group(3)?.toInt() ?: return null
            val description = matcher.group(4) ?: ""

            return AppVersion(major, minor, patch, description)
        }

        val DEFAULT_VERSION = AppVersion(0, 1, 0, "")
    }
}
