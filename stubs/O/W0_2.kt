// Stand-in for CameraX UseCaseConfigFactory.CaptureType (androidx.camera.core.impl).
package O

enum class W0_2 { STREAM_SHARING }
