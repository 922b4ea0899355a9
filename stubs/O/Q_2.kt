// Stand-in for CameraX CameraRepository (an AAR-only library): the cameras, the ones being released
// and the deinit future.
package O

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

class Q_2 {
    @JvmField val a = Any()
    @JvmField val b = LinkedHashMap<String, CameraInternal>()
    @JvmField val c = HashSet<CameraInternal>()
    @JvmField var d: ListenableFuture<*>? = null
    @JvmField var e: CallbackToFutureAdapter.Completer<Any?>? = null
}
