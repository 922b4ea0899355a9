// Stand-in for androidx.core's system-bar state monitor (an AAR-only library): its callbacks and
// the last insets it saw.
package H0

import w0.d_2

class d_2 {
    @JvmField val b = ArrayList<Any?>()
    @JvmField var c: d_2? = null
    @JvmField var d: d_2? = null
}
