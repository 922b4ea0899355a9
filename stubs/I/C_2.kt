// Stand-in for CameraX ExtendableBuilder (androidx.camera.core).
package I

interface C_2 {
    fun a(): O.n0_2
}
