// Stand-in for media3's Log (androidx.media3.common.util): info lines go to android.util.Log.
package i1

object j {
    @JvmStatic
    fun r(tag: String, msg: String) = android.util.Log.i(tag, msg)
}
