// Stand-in for CameraX StreamSharingConfig (androidx.camera.core.streamsharing): a use-case config over an options bundle.
package c0

class e_2(private val options: O.q0_2) : O.U0_2 {
    override fun k() = options
}
