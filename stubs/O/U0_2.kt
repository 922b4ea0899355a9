// Stand-in for CameraX UseCaseConfig (androidx.camera.core.impl): a use case's readable config.
package O

interface U0_2 : w0_2 {
    companion object {
        // OPTION_CAPTURE_TYPE
        val z0 = h_2.a<W0_2>("useCase.captureType", W0_2::class.java)
    }
}
