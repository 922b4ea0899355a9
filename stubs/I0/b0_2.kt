// Stand-in for androidx.datastore's cache states (an AAR-only library): a is the version.
package I0

abstract class b0_2(@JvmField val a: Int)

// Not read yet.
class c0_2 private constructor() : b0_2(-1) {
    companion object {
        @JvmField val b = c0_2()
    }
}

// Data read: the value.
class d_2(@JvmField val b: Any?, version: Int) : b0_2(version)

// The read failed.
class T_2(@JvmField val b: Throwable, version: Int) : b0_2(version)

// Closed for good.
class Q_2(@JvmField val b: Throwable, version: Int) : b0_2(version)
