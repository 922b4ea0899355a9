// Stand-in for media3's Util (androidx.media3.common.util): the SDK level and value helpers.
package i1

import android.os.Build

object u_2 {
    @JvmField val a: Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun j(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}
