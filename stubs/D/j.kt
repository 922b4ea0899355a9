// Stand-in for two CameraX lambdas the optimised build merged: kind 16 is CameraRepository's release
// listener (a = repository, b = camera), kind 4 completes CameraX's shutdown (b = completer).
package D

import O.Q_2
import androidx.concurrent.futures.CallbackToFutureAdapter

class j(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        if (kind == 4) {
            (b as CallbackToFutureAdapter.Completer<Any?>).set(null)
            return
        }
        val repository = a as Q_2
        // The last released camera completes the deinit future.
        synchronized(repository.a) {
            repository.c.remove(b)
            if (repository.c.isEmpty()) {
                repository.e?.set(null)
                repository.e = null
                repository.d = null
            }
        }
    }
}
