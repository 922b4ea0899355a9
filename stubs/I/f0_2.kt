// Stand-in for CameraX ImageProxy.PlaneProxy (an AAR-only library).
package I

import java.nio.ByteBuffer

interface f0_2 {
    fun B(): Int

    fun L(): Int

    fun l(): ByteBuffer
}
