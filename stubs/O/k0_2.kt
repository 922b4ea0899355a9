// Stand-in for CameraX ImageReaderProxy (an AAR-only library).
package O

interface k0_2 {
    fun acquireLatestImage(): I.x0?
}
