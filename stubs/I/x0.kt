// Stand-in for CameraX ImageProxy (an AAR-only library): an image that must be closed.
package I

interface x0 : AutoCloseable
