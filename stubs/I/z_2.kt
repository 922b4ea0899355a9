// Stand-in for CameraX CameraXConfig (androidx.camera.core): a readable config over an options bundle.
package I

class z_2(private val options: O.q0_2) : O.w0_2 {
    override fun k() = options
}
