// Stand-in for a Pigeon-generated Result of a Flutter plugin: replies through the captured reply [c].
package S4

import M4.c_2

class f_2(@JvmField val c: c_2) {
    fun c(result: Any?) = c.b(listOf(result))
}
