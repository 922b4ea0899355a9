// Stand-in for CameraX Config (androidx.camera.core.impl): a set of options with priorities.
package O

interface X_2 {
    fun a(): Set<h_2<*>>

    fun g(option: h_2<*>): OptionPriority

    fun <T> i(option: h_2<T>): T

    fun <T> c(option: h_2<T>, valueIfMissing: T?): T?
}
