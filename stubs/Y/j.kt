// Stand-in for CameraX SurfaceEdge's settable surface (an AAR-only library): its future's completer.
package Y

import androidx.concurrent.futures.CallbackToFutureAdapter

class j {
    @JvmField var o: CallbackToFutureAdapter.Completer<Any?>? = null
}
