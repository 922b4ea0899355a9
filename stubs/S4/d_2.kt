// Stand-in for a Pigeon-generated API class of a Flutter plugin: its codec singleton.
package S4

class d_2 {
    companion object {
        @JvmField val c: Any? = d_2()
    }
}
