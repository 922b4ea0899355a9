// Stand-in for CameraX SurfaceEdge's settable surface (an AAR-only library): its future's completer.
package Y

import androidx.concurrent.futures.k_2

class j {
    @JvmField var o: k_2? = null
}
