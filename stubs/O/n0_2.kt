// Stand-in for CameraX MutableConfig (androidx.camera.core.impl): a Config that takes new options.
package O

interface n0_2 : X_2 {
    fun <T> q(option: h_2<T>, value: T)

    fun <T> p(option: h_2<T>, priority: OptionPriority, value: T)
}
