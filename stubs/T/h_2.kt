// Stand-in for CameraX ImmediateFuture (an AAR-only library): the future already done with null.
package T

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

class h_2 {
    companion object {
        @JvmField val c: ListenableFuture<*> = CallbackToFutureAdapter.getFuture<Any?> { it.set(null) }
    }
}
