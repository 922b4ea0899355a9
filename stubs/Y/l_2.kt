// Stand-in for CameraX SurfaceOutputImpl (an AAR-only library): its close future's completer.
package Y

import androidx.concurrent.futures.k_2

class l_2 {
    @JvmField var l: k_2? = null
}
