// Stand-in for CameraX ImageReaderProxy.OnImageAvailableListener (an AAR-only library).
package O

interface j0_2 {
    fun f(image: k0_2)
}
