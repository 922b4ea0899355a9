// Stand-in for CameraX MetadataImageReader (an AAR-only library): counts the images the reader has
// and takes them in.
package I

import O.k0_2

class k0_2 {
    @JvmField val a = Any()
    @JvmField var c = 0

    // The images taken in so far.
    @JvmField val images = ArrayList<x0>()

    fun h(image: k0_2) {
        val taken = image.acquireLatestImage() ?: return
        synchronized(a) {
            c--
            images.add(taken)
        }
    }
}
