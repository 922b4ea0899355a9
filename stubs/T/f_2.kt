// Stand-in for CameraX Futures (an AAR-only library): hands a future's outcome on to a completer.
package T

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object f_2 {
    @JvmStatic
    fun e(propagateCancel: Boolean, future: ListenableFuture<*>, completer: CallbackToFutureAdapter.Completer<Any?>, executor: Executor) {
        if (propagateCancel) completer.addCancellationListener({ future.cancel(true) }, R.e_2.k())
        future.addListener({
            try {
                completer.set(future.get())
            } catch (e: ExecutionException) {
                completer.setException(e.cause ?: e)
            } catch (e: CancellationException) {
                completer.setCancelled()
            }
        }, executor)
    }
}
