// Stand-in for two merged library classes: EmojiCompat's MetadataRepoLoaderCallback (the abstract
// members) and the static helpers getFuture (CallbackToFutureAdapter) and directExecutor (CameraX).
package R

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.l_2
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

abstract class e_2 {
    /** The emoji metadata loaded. */
    abstract fun onLoaded(repo: Any)

    abstract fun onFailed(throwable: Throwable?)

    companion object {
        @JvmStatic
        fun n(resolver: l_2): ListenableFuture<*> = CallbackToFutureAdapter.getFuture<Any?> { resolver.e(it) }

        @JvmStatic
        fun k(): Executor = Executor { it.run() }
    }
}
