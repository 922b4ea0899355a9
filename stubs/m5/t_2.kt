// kotlin.collections mapOf under the optimised build's name (a member that exists only there).
package m5

object t_2 {
    @JvmStatic
    fun P(pair: Pair<Any?, Any?>): Map<Any?, Any?> = mapOf(pair)

    @JvmStatic
    fun Q(vararg pairs: Pair<Any?, Any?>): Map<Any?, Any?> = mapOf(*pairs)
}
