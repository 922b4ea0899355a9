// Stand-in for a CameraX camera2 object that owns a list of requests (an AAR-only library).
package F

class y_2 {
    @JvmField val c = ArrayList<Any?>()
}
