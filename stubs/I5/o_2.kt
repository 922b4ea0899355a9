// Stand-in for kotlin.text's String.toLongOrNull under the optimised build's name.
package I5

object o_2 {
    @JvmStatic
    fun R(s: String): Long? = s.toLongOrNull()
}
