// Stand-in for media3's Util (androidx.media3.common.util): the SDK level and value helpers.
package i1

import android.os.Build

object u_2 {
    val a: Int get() = Build.VERSION.SDK_INT

    // getTrackTypeString
    @JvmStatic
    fun C(trackType: Int): String = when (trackType) {
        -2 -> "none"
        // -1 and custom types give "?" here, not media3's "unknown" and "custom (n)".
        0 -> "default"
        1 -> "audio"
        2 -> "video"
        3 -> "text"
        4 -> "image"
        5 -> "metadata"
        6 -> "camera motion"
        else -> "?"
    }

    @JvmStatic
    fun j(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}
