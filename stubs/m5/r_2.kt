// Stand-in for a kotlin.collections empty singleton: hands on to emptyList().
package m5

object r_2 {
    @JvmField val a: Any = emptyList<Any?>()
}
