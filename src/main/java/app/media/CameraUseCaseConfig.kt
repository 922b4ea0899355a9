/*
 * Wraps a mutable options bundle with a type code and, when applyTarget is set, stamps the bundle
 * with a target class and a unique target name chosen by that type. The public constructors either
 * adopt a caller's bundle, which always applies the target, or create a fresh one. After
 * construction, b, newRequestBuilder and newSessionBuilder each build from q0_2.h of this same
 * bundle, and copyOptionsTo merges another bundle into it.
 */
package app.media

import I.C_2
import I.x_2
import I.z_2

import O.T0_2
import O.U0_2
import O.W0_2
import O.X_2
import O.h_2
import O.n0_2
import O.o0_2
import O.q0_2

import java.util.UUID

class CameraUseCaseConfig private constructor(
    @JvmField val config: o0_2,
    @JvmField var type: Int,
    applyTarget: Boolean
) : C_2, T0_2 {

    constructor(config: o0_2, type: Int) : this(config, type, true)

    // Only type 1 registers its target class and name on the fresh options bundle.
    constructor(type: Int) : this(o0_2.j(), type, type == 1)

    /**
     * A target class already in the bundle must be absent or equal to the one chosen here,
     * otherwise require throws IllegalArgumentException. A name is generated only when none is
     * present, so a name the caller supplied survives.
     */
    init {
        if (applyTarget) {
            when (type) {
                2 -> {
                    val targetClassOption = U.j.J0
                    val cls = config.c(targetClassOption, null) as Class<*>?
                    require(cls == null || cls == c0.d_2::class.java) { "Invalid target class configuration for $this: $cls" }
                    // Only type 2 also writes STREAM_SHARING under U0_2.z0 before setting its
                    // target class.
                    config.q(U0_2.z0, W0_2.STREAM_SHARING)
                    config.q(targetClassOption, c0.d_2::class.java)
                    val targetNameOption = U.j.I0
                    if (config.c(targetNameOption, null) == null) {
                        // The name is the canonical class name, a hyphen and a random UUID, so
                        // separately built configs get distinct names.
                        config.q(targetNameOption, "${c0.d_2::class.java.canonicalName}-${UUID.randomUUID()}")
                    }
                }
                else -> {
                    val targetClassOption = U.j.J0
                    val cls = config.c(targetClassOption, null) as Class<*>?
                    require(cls == null || cls == x_2::class.java) { "Invalid target class configuration for $this: $cls" }
                    config.q(targetClassOption, x_2::class.java)
                    val targetNameOption = U.j.I0
                    if (config.c(targetNameOption, null) == null) {
                        config.q(targetNameOption, "${x_2::class.java.canonicalName}-${UUID.randomUUID()}")
                    }
                }
            }
        }
    }

    override fun a(): n0_2 {
        return when (type) {
            2 -> this.config
            else -> throw NullPointerException()
        }
    }

    override fun b(): U0_2 {
        val options = q0_2.h(this.config)
        return c0.e_2(options)
    }

    fun newRequestBuilder(): z_2 {
        return z_2(q0_2.h(this.config))
    }

    fun newSessionBuilder(): y.a_2 {
        return y.a_2(q0_2.h(this.config))
    }

    /**
     * Each option of the source bundle is written here with the source's own priority as well as
     * its value.
     */
    fun copyOptionsTo(config: X_2) {
        for (option in config.a()) {
            // The option set is untyped, so each key is cast to h_2<Any> to read and write through
            // one typed key.
            @Suppress("UNCHECKED_CAST")
            val key = option as h_2<Any>
            val priority = config.g(key)
            val value = config.i(key)
            this.config.p(key, priority, value)
        }
    }
}
