// Stand-in for CameraX Camera2ImplConfig (androidx.camera.camera2.impl): a readable config over a Config.
package y

class a_2(private val config: O.X_2) : O.w0_2 {
    override fun k() = config
}
