// Stand-in for androidx.core ContentInfoCompat (an AAR-only library): wraps its Compat.
package E0

class f_2(@JvmField val a: e_2) {
    override fun toString() = a.toString()
}
