// Stand-in for a CameraX image-proxy listener (an AAR-only library).
package I

interface H_2 {
    fun g(x: x0?)
}
