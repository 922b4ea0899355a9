// Stand-in for a kind-merged class that the optimised build put in androidx.lifecycle; its role is not shown.
package androidx.lifecycle

class W_2(@JvmField val kind: Int)
