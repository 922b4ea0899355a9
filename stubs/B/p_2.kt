// Stand-in for an R8-made throw helper: it stands where a protection's dispatch call was, which R8
// proved always fails (no protection class is left, so a list element can only be null).
package B

object p_2 {
    @JvmStatic
    fun c(index: Int, list: ArrayList<*>): Throwable = NullPointerException("dispatch on ${list[index]} at $index")
}
