// Stand-in for CameraX CameraInternal (an AAR-only library): a camera whose release completes a future.
package O

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

// The release finishes on [executor] (at once by default).
class CameraInternal(private val executor: Executor = R.e_2.k()) {
    @JvmField var releases = 0

    fun release(): ListenableFuture<*> {
        releases++
        return CallbackToFutureAdapter.getFuture<Any?> { c -> executor.execute { c.set(null) }; "release" }
    }
}
