// Stand-in for CameraX's Logger (an AAR-only library): debug and warning lines to logcat.
package F2

import android.util.Log

object a_2 {
    @JvmStatic
    fun k(tag: String, msg: String) {
        // Always logs, where CameraX's Logger first checks its minimum level.
        Log.d(tag, msg)
    }

    @JvmStatic
    fun I(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
