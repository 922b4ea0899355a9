// Stand-in for kotlinx.coroutines' internal NULL marker of state flows (not public API).
package P5

object c_2 {
    @JvmField val b: Any = object { override fun toString() = "NULL" }
}
