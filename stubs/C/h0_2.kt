// Stand-in for a CameraX camera2 request kept in a list (an AAR-only library); b set means it stays.
package C

class h0_2 {
    @JvmField var b: Boolean = false
}
