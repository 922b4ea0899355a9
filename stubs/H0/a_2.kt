// Stand-in for a system-bar state monitor callback of androidx.core (an AAR-only library): its protections.
package H0

class a_2 {
    @JvmField val a = ArrayList<Any?>()
}
