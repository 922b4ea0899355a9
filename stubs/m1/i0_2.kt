// Stand-in for media3 RenderersFactory (an AAR-only library).
package m1

import android.os.Handler

interface i0_2 {
    fun c(handler: Handler?, x1: x_2?, x2: x_2?, x3: x_2?, x4: x_2?): Array<e0_2?>
}
