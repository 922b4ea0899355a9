// Stand-in for kotlinx.coroutines.flow's state flow: hands on to MutableStateFlow. f() reads the value and
// h() compares and sets it, P5.c_2.b standing for null.
package O5

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class Z_2<T>(private val state: MutableStateFlow<T>) : Flow<T> by state {
    fun f(): Any? = state.value

    @Suppress("UNCHECKED_CAST")
    fun h(expect: Any?, update: Any?): Boolean = state.compareAndSet(open(expect) as T, open(update) as T)

    private fun open(value: Any?) = if (value === P5.c_2.b) null else value
}
