// Stand-in for a CameraX image proxy (an AAR-only library): closing it closes the image it holds.
package I

class g0_2(image: AutoCloseable) : AutoCloseable by image
