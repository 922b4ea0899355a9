// Stand-in for CameraX UseCaseConfig.Builder (androidx.camera.core.impl).
package O

interface T0_2 {
    fun b(): U0_2
}
