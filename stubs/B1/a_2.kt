// Stand-in for media3 DefaultRenderersFactory (an AAR-only library): one renderer per listener.
package B1

import android.os.Handler
import m1.e0_2
import m1.x_2

class a_2(@JvmField val context: Any?) {
    // A renderer that reports to its listener on the handler's thread.
    class Renderer(@JvmField val handler: Handler?, @JvmField val listener: x_2?) : e0_2

    fun c(handler: Handler?, x1: x_2?, x2: x_2?, x3: x_2?, x4: x_2?): Array<e0_2?> =
        arrayOf(Renderer(handler, x1), Renderer(handler, x2), Renderer(handler, x3), Renderer(handler, x4))
}
