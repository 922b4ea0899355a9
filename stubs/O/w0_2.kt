// Stand-in for CameraX ReadableConfig (androidx.camera.core.impl): an object that holds a Config.
package O

interface w0_2 {
    fun k(): X_2
}
