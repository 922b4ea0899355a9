// Stand-in for CameraX's rotation provider (an AAR-only library): the orientation listener, the
// rotation listeners and the last rotation.
package I

import android.view.OrientationEventListener

class t0_2(@JvmField val b: OrientationEventListener) {
    @JvmField val a = Any()
    @JvmField val c = HashMap<Any?, Any?>()
    @JvmField var d = -1
}
