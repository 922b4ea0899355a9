// Stand-in for CameraX SurfaceOutputImpl (an AAR-only library): its close future's completer.
package Y

import androidx.concurrent.futures.CallbackToFutureAdapter

class l_2 {
    @JvmField var l: CallbackToFutureAdapter.Completer<Any?>? = null
}
