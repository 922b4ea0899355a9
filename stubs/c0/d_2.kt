// Stand-in for CameraX StreamSharing (androidx.camera.core.streamsharing); only its class is used.
package c0

class d_2
