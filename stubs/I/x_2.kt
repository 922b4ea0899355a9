// Stand-in for CameraX's CameraX class (androidx.camera.core).
package I

class x_2
