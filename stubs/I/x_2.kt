// Stand-in for CameraX's CameraX class (androidx.camera.core): what its shutdown touches.
package I

import O.Q_2
import java.util.concurrent.Executor

class x_2(@JvmField val n: ShutdownStep, @JvmField val o: LazyRef, @JvmField val a: Q_2, @JvmField val d: Executor) {
    // The step CameraX's shutdown takes first.
    class ShutdownStep {
        @JvmField var done = false

        fun f() {
            done = true
        }
    }

    // A value made on first use (the rotation provider); a() tells whether it was made.
    class LazyRef(private val lazy: Lazy<Any?>) {
        fun a() = lazy.isInitialized()

        fun getValue() = lazy.value
    }
}
