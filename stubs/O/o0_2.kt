// Stand-in for CameraX MutableOptionsBundle (androidx.camera.core.impl): an options bundle that takes new options.
package O

class o0_2 private constructor() : q0_2(LinkedHashMap()), n0_2 {
    // Plain inserts are optional values.
    override fun <T> q(option: h_2<T>, value: T) = p(option, OptionPriority.OPTIONAL, value)

    // A value replaces one of the same or a weaker priority (ALWAYS_OVERRIDE > REQUIRED > OPTIONAL).
    override fun <T> p(option: h_2<T>, priority: OptionPriority, value: T) {
        val old = options[option]?.first
        // Two differing REQUIRED values just replace here, where CameraX throws on that conflict.
        if (old == null || priority <= old) options[option] = priority to value
    }

    companion object {
        @JvmStatic
        fun j() = o0_2()
    }
}
