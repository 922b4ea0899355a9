// Stand-in for CameraX OptionsBundle (androidx.camera.core.impl): options, each with its value and priority.
package O

open class q0_2 protected constructor(@JvmField protected val options: LinkedHashMap<h_2<*>, Pair<OptionPriority, Any?>>) : X_2 {
    /**
     * Keys come in insertion order here, where CameraX's OptionsBundle sorts options by id.
     */
    override fun a(): Set<h_2<*>> = options.keys.toSet()

    override fun g(option: h_2<*>) = entry(option).first

    @Suppress("UNCHECKED_CAST")
    override fun <T> i(option: h_2<T>) = entry(option).second as T

    @Suppress("UNCHECKED_CAST")
    override fun <T> c(option: h_2<T>, valueIfMissing: T?) = if (option in options) options[option]!!.second as T else valueIfMissing

    private fun entry(option: h_2<*>) = options[option] ?: throw IllegalArgumentException("Option does not exist: $option")

    companion object {
        // from(): a read-only copy of any config.
        @JvmStatic
        fun h(config: X_2) = q0_2(LinkedHashMap(config.a().associateWith { config.g(it) to config.i(it) }))
    }
}
